/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: its plug-in,
 * whose strings are in the bundle's plugin.properties.
 */
package org.eclipse.datatools.connectivity.internal.ui;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ConnectivityUIPlugin extends AbstractUIPlugin {

	private static ConnectivityUIPlugin plugin;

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

	public static ConnectivityUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * The string of that key, or the key when there is none.
	 */
	public String getResourceString(String key) {
		try {
			return Platform.getResourceBundle(getBundle()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
