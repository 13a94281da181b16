/*
 * Plugin activator that keeps the running instance for getDefault and reads a debugEnabled flag
 * once, when the class loads.
 */
package com.weldevex.php.utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class UtilsPlugin extends Plugin {
	public static final String PLUGIN_ID = "com.weldevex.php.utils"; //$NON-NLS-1$
	private static UtilsPlugin instance;
	public static final boolean debugEnabled;

	static {
		String option = PLUGIN_ID + "/debug"; //$NON-NLS-1$
		String debugStr = Platform.getDebugOption(option);
		// The flag is true only when the option com.weldevex.php.utils/debug equals "true",
		// ignoring case; an absent option gives false.
		debugEnabled = debugStr != null && debugStr.equalsIgnoreCase("true"); //$NON-NLS-1$
	}

	public UtilsPlugin() {
		instance = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared on stop, so getDefault returns null afterwards.
		instance = null;
	}

	public static UtilsPlugin getDefault() {
		return instance;
	}
}
