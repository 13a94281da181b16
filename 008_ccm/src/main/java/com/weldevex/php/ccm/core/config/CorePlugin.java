package com.weldevex.php.ccm.core.config;

import java.util.Arrays;
import java.util.List;

/**
 * The device APIs of the Cordova command line as plugins: each has the label and config.xml
 * feature name of its available feature, and the ids of the Cordova plugins that make it up. A
 * plugin without ids is built into Cordova.
 */
public enum CorePlugin {

	ACCELEROMETER(AvailableFeature.ACCELEROMETER, "org.apache.cordova.device-motion"), //$NON-NLS-1$
	CAMERA(AvailableFeature.CAMERA, "org.apache.cordova.camera"), //$NON-NLS-1$
	CAPTURE(AvailableFeature.CAPTURE, "org.apache.cordova.media-capture"), //$NON-NLS-1$
	COMPASS(AvailableFeature.COMPASS, "org.apache.cordova.device-orientation"), //$NON-NLS-1$
	CONNECTION(AvailableFeature.CONNECTION, "org.apache.cordova.network-information"), //$NON-NLS-1$
	CONTACTS(AvailableFeature.CONTACTS, "org.apache.cordova.contacts"), //$NON-NLS-1$
	DEVICE(AvailableFeature.DEVICE, "org.apache.cordova.device"), //$NON-NLS-1$
	EVENTS(AvailableFeature.EVENTS, "org.apache.cordova.battery-status"), //$NON-NLS-1$
	FILE(AvailableFeature.FILE, "org.apache.cordova.file"), //$NON-NLS-1$
	GEOLOCATION(AvailableFeature.GEOLOCATION, "org.apache.cordova.geolocation"), //$NON-NLS-1$
	MEDIA(AvailableFeature.MEDIA, "org.apache.cordova.media"), //$NON-NLS-1$
	/**
	 * Made of two plugins; getByPlugins finds it only when both are installed.
	 */
	NOTIFICATION(AvailableFeature.NOTIFICATION, "org.apache.cordova.dialogs", "org.apache.cordova.vibration"), //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * No ids: isCorePlugin and getByPlugins never match it, and getFullNames is empty.
	 */
	STORAGE(AvailableFeature.STORAGE);

	private AvailableFeature feature;
	private String[] fullNames;

	private CorePlugin(AvailableFeature feature, String... fullNames) {
		this.feature = feature;
		this.fullNames = fullNames;
	}

	public String getLabel() {
		return feature.getLabel();
	}

	public List<String> getFullNames() {
		// A fixed-size view of the array: add and remove throw, and set would change the constant
		// itself.
		return Arrays.asList(fullNames);
	}

	public static CorePlugin byLabel(String label) {
		for (CorePlugin plugin : values()) {
			// A null label matches none.
			if (plugin.getLabel().equals(label)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * The plugin of a config.xml feature name.
	 */
	public static CorePlugin byName(String name) {
		for (CorePlugin plugin : values()) {
			if (plugin.feature.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * Whether the Cordova plugin id belongs to one of the core plugins.
	 */
	public static boolean isCorePlugin(String pluginId) {
		for (CorePlugin plugin : values()) {
			// Each id belongs to only one constant here, so the first match is the only one.
			if (plugin.getFullNames().contains(pluginId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The core plugin that the Cordova plugin id belongs to, when all of its plugins are among the
	 * installed ones; null otherwise.
	 */
	public static CorePlugin getByPlugins(String pluginId, List<String> installed) {
		for (CorePlugin plugin : values()) {
			// The id check comes first, so a plugin with no ids, whose empty list any installed
			// list contains, never matches.
			if (plugin.getFullNames().contains(pluginId) && installed.containsAll(plugin.getFullNames())) {
				return plugin;
			}
		}
		return null;
	}
}
