/*
 * Looks up localized strings in a bundle loaded once at class initialization, returning "!key!"
 * for a key the bundle lacks so a missing entry shows up visibly instead of throwing.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads and returns strings from resource bundles.
 *
 */
public class Messages {
	private static final String BUNDLE_NAME = "org.weldevex.php.framework.ui.wizards.messages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
		.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getMessage(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
