/*
 * Looks up UI strings in a resource bundle loaded once at class initialization, with MessageFormat
 * substitution.
 */
package com.weldevex.php.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OrgZendUiMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.ui.OrgZendUiMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private OrgZendUiMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, so "Foo" yields "!Foo!", instead of throwing.
			return '!' + key + '!';
		}
	}
	
	public static String getFormattedString (String key, Object []args)
	{
		// Arguments fill numbered placeholders, so "{0} files" with {3} gives "3 files".
		return MessageFormat.format(getString(key),args);
	}
}
