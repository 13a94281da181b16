package com.weldevex.php.javabridge.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JavabridgeCoreMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.javabridge.core.JavabridgeCoreMessages"; //$NON-NLS-1$

	/**
	 * Loaded when the class initialises, so a missing bundle fails then, not on each lookup.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private JavabridgeCoreMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked instead of throwing: key "title" gives "!title!".
			return '!' + key + '!';
		}
	}
}
