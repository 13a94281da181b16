package com.weldevex.php.ccm.core.cmd;

import java.io.IOException;

/**
 * Base of the device simulators that are driven by command-line tools.
 */
public abstract class AbstractSimulator {

	/**
	 * Each segment becomes one argument, as given.
	 */
	protected String[] buildCommand(String... segments) {
		return segments;
	}

	/**
	 * Runs the command and returns its standard output.
	 */
	protected String performCommand(String[] command) throws IOException {
		// Without a log, the output is only collected.
		return performCommand(command, null);
	}

	/**
	 * Runs the command, passing its output to the log as it comes, and returns its standard
	 * output.
	 */
	protected String performCommand(String[] command, ILogDevice log) throws IOException {
		CommandExecutor executor = new CommandExecutor(log);
		executor.setCommand(command);
		executor.run();
		return executor.getCommandOutput();
	}
}
