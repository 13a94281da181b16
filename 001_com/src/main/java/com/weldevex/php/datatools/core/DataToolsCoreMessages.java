/*
 * Looks up user-facing text in the DataToolsCoreMessages resource bundle, which is loaded once
 * when the class initializes, and falls back when a key is missing.
 */
package com.weldevex.php.datatools.core;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DataToolsCoreMessages 
{
	private static final String BUNDLE_NAME = "com.weldevex.php.datatools.core.DataToolsCoreMessages"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private DataToolsCoreMessages() {
		// Do not instantiate
	}

	public static String format(String key, Object[] args){
		// MessageFormat fills the pattern from getString with args, so a missing key is used as
		// the pattern itself.
		return MessageFormat.format(getString(key), args);
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getStringWithDefault(String key, String defaultValue){
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}

}
