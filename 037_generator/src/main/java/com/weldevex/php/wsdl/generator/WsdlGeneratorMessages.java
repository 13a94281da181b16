/*
 * Looks up user-visible strings by key in a resource bundle.
 */
package com.weldevex.php.wsdl.generator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WsdlGeneratorMessages {
	private static final String BUNDLE_NAME= "com.weldevex.php.wsdl.generator.WsdlGeneratorMessages";
	/**
	 * Loaded once when the class initializes, so a missing bundle fails class initialization.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private WsdlGeneratorMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key does not throw; "Foo.bar" comes back as "!Foo.bar!".
			return '!' + key + '!';
		}
	}
}
