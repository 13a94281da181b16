/*
 * Fetches localized strings from the PHPUtilMessages resource bundle, which is loaded once when
 * the class is initialized.
 */
package com.weldevex.php.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PHPUtilsMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.utils.PHPUtilMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private PHPUtilsMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks instead of throwing; for
			// example, key "x" gives "!x!".
			return '!' + key + '!';
		}
	}
}
