package com.weldevex.php.startup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The start-up plug-in: its single instance (with the first start wizard's dialog settings), its
 * log, and the bundles that add-ons copy their files from.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.startup"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is set only after super.start, so getDefault is null until the plug-in has
		// started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		// String.valueOf turns a null message into "null". This needs a started plug-in.
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/**
	 * The installed bundle of that symbolic name, or null.
	 */
	public static Bundle getBundle(String symbolicName) {
		return Platform.getBundle(symbolicName);
	}
}
