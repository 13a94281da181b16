/*
 * Eclipse early-startup hook whose callback performs no work.
 */
package com.weldevex.php.debug.ui.startup;

import org.eclipse.ui.IStartup;

public class PluginStartup implements IStartup {
	public static boolean started = false;
	
	/**
	 * Eclipse calls this once after the workbench starts.
	 */
	public void earlyStartup() {
	}

}
