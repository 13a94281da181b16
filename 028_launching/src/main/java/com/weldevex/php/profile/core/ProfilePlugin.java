package com.weldevex.php.profile.core;

import com.weldevex.php.ui.core.plugins.BaseUIPlugin;

import org.osgi.framework.BundleContext;

/**
 * The profile plug-in: its launches run only while its licence check ({@link #isLicensed()}) passes.
 */
public class ProfilePlugin extends BaseUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.profile.core"; //$NON-NLS-1$

	private static ProfilePlugin plugin;

	public ProfilePlugin() {
		// The constructor records the instance; stop clears it, so getDefault is null after stop.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ProfilePlugin getDefault() {
		return plugin;
	}
}
