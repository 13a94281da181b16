package com.weldevex.php.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/** The preference store of the PHP IDE UI. */
public class PreferenceKeys {
	/**
	 * Every caller shares the one store of the UI plug-in, and nothing is cached here.
	 */
	public static IPreferenceStore getStore() {
		return ZendPhpUiPlugin.getDefault().getPreferenceStore();
	}
}
