package com.weldevex.php.debug.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The debug UI plug-in: its single instance (whose preferences keep the recently debugged URLs)
 * and its log.
 */
public class DebugUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.debug.ui"; //$NON-NLS-1$

	private static DebugUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DebugUiPlugin getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}
