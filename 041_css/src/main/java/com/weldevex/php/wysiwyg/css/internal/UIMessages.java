/*
 * Looks up UI strings in the named resource bundle, which is loaded once when the class
 * initializes.
 */
package com.weldevex.php.wysiwyg.css.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UIMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.wysiwyg.css.internal.UIMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private UIMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks instead of an exception,
			// so "foo" becomes "!foo!".
			return '!' + key + '!';
		}
	}
}
