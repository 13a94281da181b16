package com.weldevex.php.ui.core.plugins;

/**
 * A {@link BasePlugin} that also gives its name, as {@code ZendPhpUiPlugin} does.
 */
public abstract class PhpUiPlugin extends BasePlugin {

	/**
	 * The name the plug-in is known by: its id, as for {@code ZendPhpUiPlugin.getPluginName()}.
	 */
	public String getPluginName() {
		// An override of getPluginId changes this name too.
		return getPluginId();
	}
}
