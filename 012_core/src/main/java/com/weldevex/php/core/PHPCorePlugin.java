package com.weldevex.php.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;

/**
 * The core plug-in of the IDE.
 */
public class PHPCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.core"; //$NON-NLS-1$

	private static PHPCorePlugin plugin;

	public PHPCorePlugin() {
		// log works only once the platform has made the plug-in and so set plugin.
		plugin = this;
	}

	public static void log(IStatus status) {
		plugin.getLog().log(status);
	}
}
