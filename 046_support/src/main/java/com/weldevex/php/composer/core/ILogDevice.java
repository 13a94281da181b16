package com.weldevex.php.composer.core;

import java.io.OutputStream;

/**
 * Where the output of a Composer run goes, and where the answers to its prompts come from.
 */
public interface ILogDevice {

	/**
	 * Ordinary output of the run.
	 */
	void log(String output);

	/**
	 * Error output of the run, reported apart from the ordinary output of log.
	 */
	void logError(String output);

	void clear();

	/**
	 * @param outputStream
	 *            the standard input of the running process, to which the answers to its prompts
	 *            are written
	 */
	void updateOutputStream(OutputStream outputStream);
}
