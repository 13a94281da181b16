package com.weldevex.php.ccm.core.cordova;

import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.internal.core.cordova.CordovaPlugin;

/**
 * Helpers of Cordova projects.
 */
public class ProjectUtils {

	/**
	 * The plugin for a config.xml feature name: a core plugin by its label, any other by the
	 * name itself.
	 */
	public static ICordovaPlugin createCordovaPlugin(String name) {
		CorePlugin corePlugin = CorePlugin.byName(name);
		return new CordovaPlugin(corePlugin != null ? corePlugin.getLabel() : name);
	}
}
