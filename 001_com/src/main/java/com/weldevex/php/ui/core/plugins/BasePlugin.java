package com.weldevex.php.ui.core.plugins;

import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Constants;

/**
 * The base of the licensed plug-ins: their id, names and licence check.
 */
public abstract class BasePlugin extends AbstractUIPlugin {

	/**
	 * The plug-in id; by default the symbolic name of the plug-in's bundle.
	 */
	public String getPluginId() {
		return getBundle().getSymbolicName();
	}

	/**
	 * The Bundle-Name header of the plug-in's bundle, else its symbolic name.
	 */
	public String getBundleName() {
		// A bundle without a Bundle-Name header gives null here.
		String name = getBundle().getHeaders().get(Constants.BUNDLE_NAME);
		return name != null ? name : getBundle().getSymbolicName();
	}

	/**
	 * The id of the licensed feature; the licence is the plug-in's, so it is the plug-in id.
	 */
	public String getFeatureId() {
		return getPluginId();
	}

	/**
	 * Whether the plug-in's features may be used: the licence check for the version of its bundle.
	 */
	public boolean isEnabled() {
		// The version is null when the bundle has no Bundle-Version header.
		return LicenseUIUtil.isLicensed(getPluginId(), getBundle().getHeaders().get(Constants.BUNDLE_VERSION));
	}
}
