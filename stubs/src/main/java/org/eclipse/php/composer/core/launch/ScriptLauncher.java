/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.core.launch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;
import org.eclipse.core.resources.IProject;

/** Runs Composer commands (and the scripts of composer.json) in a project's folder. */
public class ScriptLauncher {

	private final IProject project;

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	public ScriptLauncher(IProject project) {
		this.project = project;
	}

	/**
	 * Runs "composer command args..." non-interactively in the project's folder; an exit other than 0
	 * fails with Composer's output.
	 */
	public void launch(String command, String... args) throws ExecuteException, IOException, InterruptedException {
		CommandLine line = new CommandLine("composer").addArgument(command); //$NON-NLS-1$
		line.addArguments(args, false);
		line.addArgument("--no-interaction"); //$NON-NLS-1$
		DefaultExecutor executor = DefaultExecutor.builder().setWorkingDirectory(project.getLocation().toFile()).get();
		executor.setStreamHandler(new PumpStreamHandler(output));
		try {
			executor.execute(line);
		} catch (ExecuteException e) {
			throw new ExecuteException(e.getMessage() + ": " + getOutput(), e.getExitValue(), e); //$NON-NLS-1$
		}
	}

	/** What Composer wrote so far. */
	public String getOutput() {
		return output.toString();
	}
}
