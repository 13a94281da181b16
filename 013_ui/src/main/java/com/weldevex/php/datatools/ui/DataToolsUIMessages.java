package com.weldevex.php.datatools.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the data tools UI, from DataToolsUIMessages.properties in this package.
 */
public class DataToolsUIMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.datatools.ui.DataToolsUIMessages"; //$NON-NLS-1$

	/**
	 * Loaded when the class loads, so a missing bundle fails then rather than on lookup.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private DataToolsUIMessages() {
	}

	/**
	 * The string of the key, or the key itself when there is none.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows as the key itself instead of failing.
			return key;
		}
	}
}
