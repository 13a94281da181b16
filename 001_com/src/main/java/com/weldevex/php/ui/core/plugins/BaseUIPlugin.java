package com.weldevex.php.ui.core.plugins;

/**
 * A {@link BasePlugin} that names its licence check, label and proxy id as its views and actions
 * ask for them.
 */
public abstract class BaseUIPlugin extends BasePlugin {

	/**
	 * Whether the plug-in's features may be used: {@link #isEnabled()}.
	 */
	public boolean isLicensed() {
		// An override of isEnabled changes this and isDebugEnabled alike.
		return isEnabled();
	}

	/**
	 * Whether the plug-in's debugging features may be used: the same licence check as
	 * {@link #isLicensed()}.
	 */
	public boolean isDebugEnabled() {
		return isEnabled();
	}

	/**
	 * The plug-in's label: {@link #getBundleName()}.
	 */
	public String getLabel() {
		return getBundleName();
	}

	/**
	 * The id that the plug-in's proxies are made with: the plug-in id.
	 */
	public String getProxyId() {
		return getPluginId();
	}
}
