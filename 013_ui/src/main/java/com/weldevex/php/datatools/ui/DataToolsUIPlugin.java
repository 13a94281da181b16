package com.weldevex.php.datatools.ui;

import com.weldevex.php.datatools.core.DataToolsCorePlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The data tools UI plug-in. It starts with the workbench (DataToolsStartup) and starts the data
 * tools core plug-in, which registers the bundled JDBC drivers, so that they are there when a
 * connection profile is made.
 */
public class DataToolsUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.datatools.ui"; //$NON-NLS-1$

	private static DataToolsUIPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// START_TRANSIENT starts the core plug-in for this session only, without marking it to
		// start again next time.
		Platform.getBundle(DataToolsCorePlugin.PLUGIN_ID).start(Bundle.START_TRANSIENT);
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the plug-in stops, so getDefault gives null from then on.
		plugin = null;
		super.stop(context);
	}

	public static DataToolsUIPlugin getDefault() {
		return plugin;
	}
}
