package com.weldevex.php.ide.svn.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the New PHP Project from SVN wizard.
 */
public class SVNUIActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.svn.ui"; //$NON-NLS-1$

	private static SVNUIActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start and cleared before super.stop, so getDefault is null whenever the
		// bundle is not running.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SVNUIActivator getDefault() {
		return plugin;
	}
}
