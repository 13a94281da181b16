package com.weldevex.php.ui;

/**
 * Base interface for "hooking" into the plugin's first time startups
 */
public interface IFirstTimeStartup {

	/**
	 * Runs on first startup only; throwing stops the remaining hooks.
	 */
	void execute();

}
