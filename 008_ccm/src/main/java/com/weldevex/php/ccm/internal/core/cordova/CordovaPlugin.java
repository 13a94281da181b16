package com.weldevex.php.ccm.internal.core.cordova;

import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;

/**
 * A plugin of a Cordova project by its name: a core plugin's label or a plugin id. Plugins of the
 * same name are equal.
 */
public class CordovaPlugin implements ICordovaPlugin {

	private String name;

	public CordovaPlugin(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal to any ICordovaPlugin of the same name, so hashCode follows the name. Renaming a
		// plugin held in a hash set loses it there.
		return obj instanceof ICordovaPlugin && name != null && name.equals(((ICordovaPlugin) obj).getName());
	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}
}
