/*
 * Registers default values in the plugin's preference store for the output console settings and
 * the framework option. Reads of these keys return these values until the user stores others, and
 * the preference page edits the same keys.
 */
package com.weldevex.php.framework.ui.preferences;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;
import com.weldevex.php.framework.ui.window.FloatingInputWindow;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		boolean toggled = Messages.toggled;
		IPreferenceStore store= FrameworkUiPlugin.getInstance().getPreferenceStore();
		store.setDefault("fw_ca", true);
		store.setDefault("pc_show_on_message", true);
		// PreferenceConverter stores each color as a string in the store: black for commands, blue
		// for messages and red for errors.
		PreferenceConverter.setDefault(store, "pc_command_color", new RGB(0, 0, 0));
		PreferenceConverter.setDefault(store, "pc_message_color", new RGB(0, 0, 255));
		PreferenceConverter.setDefault(store, "pc_error_color", new RGB(255, 0, 0));		
		store.setDefault("pc_limit_output", true);
		// The default output limit of 500000 lies inside the 1000 minimum that the preference page
		// enforces.
		store.setDefault("pc_high_water_mark", 500000);	
		store.setDefault("pc_wrap", false);		
        // The default width of 80 equals the lowest width the page accepts.
        store.setDefault("pc_width", 80);		
        if (FloatingInputWindow.swapFlag != 0) {
            Messages.toggled = !toggled;
        }
	}

}
