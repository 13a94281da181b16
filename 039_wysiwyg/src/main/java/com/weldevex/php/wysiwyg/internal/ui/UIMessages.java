package com.weldevex.php.wysiwyg.internal.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the WYSIWYG tools, from UIMessages.properties beside this class.
 */
public class UIMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.wysiwyg.internal.ui.UIMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private UIMessages() {
	}

	/** The string of the key; a missing key comes back wrapped in '!'. */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows up in the UI as !key! instead of throwing.
			return '!' + key + '!';
		}
	}

	/** The string of the key with {0} replaced by the argument. */
	public static String getString(String key, Object arg) {
		// MessageFormat treats a single quote as quoting, so a literal quote in the string must be
		// doubled.
		return MessageFormat.format(getString(key), arg);
	}
}
