package com.weldevex.php.apigility.internal.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The Apigility core plug-in.
 */
public class ApigilityCore extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.apigility.core"; //$NON-NLS-1$

	private static ApigilityCore plugin;

	public ApigilityCore() {
		// The instance becomes the shared one at construction rather than at start.
		plugin = this;
	}

	public static ApigilityCore getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		// Needs the plug-in instance to exist; the status message is the exception's message.
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
