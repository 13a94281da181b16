package com.weldevex.php.wysiwyg.web.internal.core;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

/**
 * The HTML schema plug-in; its messages are in WebCorePluginResources.properties.
 */
public class WebCorePlugin extends Plugin {

	/**
	 * Loaded with the class: a missing properties file fails class initialisation.
	 */
	private static final ResourceBundle RESOURCES = ResourceBundle
			.getBundle("com.weldevex.php.wysiwyg.web.internal.core.WebCorePluginResources"); //$NON-NLS-1$

	/** The message of the key, or the key itself when there is none. */
	public static String getResourceString(String key) {
		try {
			return RESOURCES.getString(key);
		} catch (MissingResourceException e) {
			// An absent key shows as itself instead of failing.
			return key;
		}
	}

	/** The message of the key with {0}, {1}... replaced by the arguments. */
	public static String getResourceString(String key, String[] args) {
		// MessageFormat rules apply: a single quote in a message must be doubled.
		return MessageFormat.format(getResourceString(key), (Object[]) args);
	}
}
