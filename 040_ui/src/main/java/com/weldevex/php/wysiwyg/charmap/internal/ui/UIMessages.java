/*
 * Looks up UI strings in the package's resource bundle, which is loaded once when the class is
 * initialized.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UIMessages {

	private static final String BUNDLE_NAME= "com.weldevex.php.wysiwyg.charmap.internal.ui.UIMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private UIMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, so "foo" becomes "!foo!"
			// instead of throwing.
			return '!' + key + '!';
		}
	}

}
