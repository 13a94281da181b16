package com.weldevex.php.ccm.core.cmd;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one external command at a time: the folders added to the path come before the inherited
 * PATH, each line of output and error is passed to the log as it comes, and both are kept for
 * the caller once the command has ended. The same executor may run several commands in turn.
 */
public class CommandExecutor {

	private ILogDevice log;
	private String[] command;
	private String workingDirectory;
	private List<String> paths = new ArrayList<String>();
	private Map<String, String> environment = new LinkedHashMap<String, String>();
	private Process process;
	private String output;
	private String error;

	public CommandExecutor() {
	}

	public CommandExecutor(ILogDevice log) {
		this.log = log;
	}

	public void setLog(ILogDevice log) {
		this.log = log;
	}

	/**
	 * Adds folders to the PATH the command sees; null entries (a location that was not found)
	 * are left out.
	 */
	public void addToPath(String... folders) {
		for (String folder : folders) {
			if (folder != null) {
				paths.add(folder);
			}
		}
	}

	public void setCommand(String... command) {
		this.command = command;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void setEnvironmentVar(String name, String value) {
		environment.put(name, value);
	}

	/**
	 * Runs the command and waits for it to end; returns its exit code.
	 */
	public int run() throws IOException {
		// setCommand must come before run.
		ProcessBuilder builder = new ProcessBuilder(command);
		if (workingDirectory != null) {
			builder.directory(new File(workingDirectory));
		}
		Map<String, String> env = builder.environment();
		for (Map.Entry<String, String> var : environment.entrySet()) {
			// A variable set to null is skipped, so the inherited value stays.
			if (var.getValue() != null) {
				env.put(var.getKey(), var.getValue());
			}
		}
		if (!paths.isEmpty()) {
			String pathKey = "PATH"; //$NON-NLS-1$
			// Uses the existing spelling of the key, so the put below replaces it instead of
			// adding a second entry; if several keys match, the last one found wins.
			for (String key : env.keySet()) {
				if (key.equalsIgnoreCase(pathKey)) {
					pathKey = key; // "Path" on Windows
				}
			}
			StringBuilder path = new StringBuilder();
			for (String folder : paths) {
				// Each folder ends with a separator that joins it to the next. With folders "a"
				// and "b" and an inherited "/usr/bin" on Unix, PATH becomes "a:b:/usr/bin"; with
				// nothing inherited, the last separator is cut to give "a:b".
				path.append(folder).append(File.pathSeparatorChar);
			}
			String inherited = env.get(pathKey);
			env.put(pathKey, inherited != null ? path + inherited : path.substring(0, path.length() - 1));
		}
		process = builder.start();
		// With its input closed, a command that reads input gets end of file instead of waiting.
		process.getOutputStream().close();
		StringBuilder errors = new StringBuilder();
		// The error stream is read on its own thread, so a full pipe cannot block the command
		// while the other stream is read.
		Thread errorReader = new Thread(() -> read(process.getErrorStream(), errors), "Command error reader"); //$NON-NLS-1$
		errorReader.start();
		StringBuilder lines = new StringBuilder();
		read(process.getInputStream(), lines);
		try {
			// The output loop has already ended, at end of stream; the join makes the collected
			// errors complete.
			int exitCode = process.waitFor();
			errorReader.join();
			return exitCode;
		} catch (InterruptedException e) {
			// On interrupt the process is ended; output and error still keep what was read up to
			// then.
			process.destroy();
			throw new InterruptedIOException(e.getMessage());
		} finally {
			output = lines.toString();
			error = errors.toString();
		}
	}

	/**
	 * Lines are joined with "\n" and have no trailing newline. The log is called from both
	 * threads, so lines of output and error reach it in arrival order and may arrive at the same
	 * moment.
	 */
	private void read(InputStream stream, StringBuilder result) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (result) {
					if (result.length() > 0) {
						result.append('\n');
					}
					result.append(line);
				}
				if (log != null) {
					log.log(line);
				}
			}
		} catch (IOException e) {
			// the process was destroyed while it wrote
		}
	}

	/**
	 * The standard output of the last command, lines joined by "\n"; null before a run.
	 */
	public String getCommandOutput() {
		return output;
	}

	public String getCommandError() {
		return error;
	}

	/**
	 * The process of the command that runs now, or ran last; it can be destroyed from another
	 * thread to end a wait.
	 */
	public Process getProcess() {
		return process;
	}
}
