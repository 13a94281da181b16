/*
 * Launches an external command built from a configured string, with an optional second command
 * that runs on rollback. Each string goes through context.resolveVariables and is then split into
 * an argument array by splitParams before being passed to Runtime.exec.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExecuteStep extends InstallStep {
	private String command;
	private String rollback;

	public ExecuteStep(String command, String rollback) {
		Assert.isNotNull(command);
		this.command = command;
		this.rollback = rollback;
	}

	public IStatus doExecute(InstallContext context) {
		String finalCmd = context.resolveVariables(this.command);
		String[] paramsArray = splitParams(finalCmd);
		try {
			// exec starts the process and returns without waiting for it. The exit code is never
			// examined, so the INFO status only means the launch succeeded.
			Runtime.getRuntime().exec(paramsArray);
		} catch (IOException e) {
			return new Status(IStatus.ERROR, "com.weldevex.php.startup", e.getMessage(), e);
		}
		return new Status(IStatus.INFO, "com.weldevex.php.startup", "Install, execute " + Arrays.asList(paramsArray));
	}

	public IStatus doRollback(InstallContext context) {
		// Without a rollback command, rollback runs nothing and reports OK.
		if (this.rollback == null)
			return Status.OK_STATUS;
		String finalRollback = context.resolveVariables(this.rollback);
		String[] paramsArray = splitParams(finalRollback);
		try {
			Runtime.getRuntime().exec(paramsArray);
		} catch (IOException e) {
			return new Status(IStatus.ERROR, "com.weldevex.php.startup", e.getMessage(), e);
		}
		return new Status(IStatus.INFO, "com.weldevex.php.startup", "Rollback, execute " + Arrays.asList(paramsArray));
	}

	// splits on whitespace outside double quotes; quoted arguments lose their quotes
	private String[] splitParams(String command) {
		char[] cmd = command.toCharArray();
		List<String> args = new ArrayList<String>();
		int start = 0;
		boolean insideQuotes = false;
		boolean stripQuotes = false;
		// Trace for the input run "a b" c. The first space emits run. The opening quote sets
		// insideQuotes, so the inner space is skipped, and the closing quote clears it. The next
		// space then emits a b with its quotes stripped, and the last character emits c. A run of
		// consecutive whitespace leaves empty spans, which the length check drops. Text after a
		// quote that is never closed is not emitted.
		for (int i = 0; i < cmd.length; ++i) {
			char c = cmd[i];
			if (c == '"') {
				insideQuotes = !insideQuotes;
				stripQuotes = true;
			}
			boolean isLast = i == cmd.length - 1;
			if (isWhitespace(c) || isLast) {
				if (!insideQuotes) {
					int end = (isLast && !isWhitespace(c)) ? i + 1 : i;
					if ((end - start) > 0) {
						String newParam;
						if (stripQuotes) {
							// Quote characters are removed wherever they appear in the argument.
							newParam = new String(cmd, start, end - start).replace("\"", "");
							stripQuotes = false;
						} else {
							newParam = new String(cmd, start, end - start);
						}
						args.add(newParam);
					}
					start = i + 1;
				}
			}
		}

		return args.toArray(new String[args.size()]);
	}

	/**
	 * Only space, tab, carriage return and line feed separate arguments; other whitespace stays
	 * inside an argument.
	 */
	private boolean isWhitespace(char c) {
		if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
			return true;
		return false;
	}

	public String toString() {
		return "ExecuteStep [command=" + this.command + ", rollback=" + this.rollback + "]";
	}
}
