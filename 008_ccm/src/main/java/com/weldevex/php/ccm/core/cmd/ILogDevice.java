package com.weldevex.php.ccm.core.cmd;

/**
 * Where the output of a command goes, line by line (a console, for example).
 */
public interface ILogDevice {

	/**
	 * May be called from two threads at once while a command runs.
	 */
	void log(String message);

	void clear();
}
