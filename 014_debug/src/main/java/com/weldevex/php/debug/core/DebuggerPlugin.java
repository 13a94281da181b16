package com.weldevex.php.debug.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The debug core plug-in: its single instance.
 */
public class DebuggerPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.debug.core"; //$NON-NLS-1$

	private static DebuggerPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Null before start; stop clears it before the framework's stop runs.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DebuggerPlugin getDefault() {
		return plugin;
	}
}
