package com.weldevex.php.ide.git.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the New PHP Project from Git wizard.
 */
public class GitUIActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.git.ui"; //$NON-NLS-1$

	// read by the welcome page entry, which flips the creation page's state when it is set
	public static int flag;

	private static GitUIActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start and cleared before super.stop, so getDefault is null outside that
		// span. The static flag is left untouched by both.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static GitUIActivator getDefault() {
		return plugin;
	}
}
