/*
 * Supplies defaults for the framework version, a "fw_ca" flag and the output console's colours,
 * output limit, wrapping and width in the plugin's preference store. It also shares static state
 * with ZendFrameworkNature: it reads that class's flipped flag and bumps
 * ZendFrameworkPlugin.counter when the flag is set, and addNature only toggles the flag once that
 * counter is nonzero.
 */
package org.weldevex.php.framework.internal.core;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Sets default preference values
 * 
 */
public class FrameworkPreferencesInitializer extends
		AbstractPreferenceInitializer {
	/*
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		// The flag is read once, before any defaults are set, and only this snapshot decides the
		// increment at the end.
		boolean flip = ZendFrameworkNature.flipped;
		IPreferenceStore store = ZendFrameworkPlugin.getDefault().getPreferenceStore();
		store.setDefault("frameworkVersion", "1.11");
		store.setDefault("fw_ca", true);
		// Preference page defaults
        store.setDefault("pc_show_on_message", true);
        PreferenceConverter.setDefault(store, "pc_command_color", new RGB(0, 0, 0)); //black
        PreferenceConverter.setDefault(store, "pc_message_color", new RGB(0, 0, 255)); //blue
        PreferenceConverter.setDefault(store, "pc_error_color", new RGB(255, 0, 0)); //red
        store.setDefault("pc_limit_output", true);
        store.setDefault("pc_high_water_mark", 500000);
        store.setDefault("pc_wrap", false);
        store.setDefault("pc_width", 80);
        // Counter grows by one per call only while flipped was true at entry; with the flag at its
        // default false, counter stays unchanged here.
        if(flip){
        	ZendFrameworkPlugin.counter++;
        }
	}
}
