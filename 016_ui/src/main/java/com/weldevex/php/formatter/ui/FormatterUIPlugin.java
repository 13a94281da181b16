package com.weldevex.php.formatter.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Constants;

/**
 * The formatter UI plug-in, under the short names its callers use.
 */
public class FormatterUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.formatter.ui"; //$NON-NLS-1$

	/**
	 * A flag of the plug-in that its actions read; nothing sets it.
	 */
	public static int e;

	private static FormatterUIPlugin plugin;

	public FormatterUIPlugin() {
		// Set in the constructor rather than at start, so a() returns the instance as soon as it
		// is created.
		plugin = this;
	}

	/**
	 * The plug-in's instance.
	 */
	public static FormatterUIPlugin a() {
		return plugin;
	}

	/**
	 * The plug-in's id.
	 */
	public String a_2() {
		return PLUGIN_ID;
	}

	/**
	 * The Bundle-Version header of the plug-in's bundle.
	 */
	public String b() {
		return getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
	}
}
