/*
 * Declares the preference keys that the JREItem lookups read and write, each qualified by the
 * plugin's id, which is fetched from the plugin instance once when the interface initializes.
 */
package com.weldevex.php.javabridge.core.manager.preferences;

import com.weldevex.php.javabridge.core.JavaBridgeCorePlugin;

import org.eclipse.php.internal.core.util.preferences.Key;

public interface PHPJavabridgePreferenceKeys {

	public static final String pluginId = JavaBridgeCorePlugin.getDefault().getPluginId();
	
	public static final Key javabridgeEntriesKey = new Key(pluginId,
			pluginId + ".javabridge_entries");

	public static final Key projectJreKey = new Key(pluginId, pluginId
			+ ".project_jre");

	public static final Key projectIsDefaultJreKey = new Key(pluginId, pluginId
			+ ".project_is_default_jre");

	public static final Key workspaceDefaultJreKey = new Key(pluginId,
			pluginId + ".workspaceDefaultJRE");
}
