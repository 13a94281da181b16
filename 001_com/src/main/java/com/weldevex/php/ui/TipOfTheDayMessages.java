package com.weldevex.php.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads tips from resource bundle file.
 * 
 */
public class TipOfTheDayMessages {

	private static final String bundleName = "com.weldevex.php.ui.TipOfTheDayMessages"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initialises, so a missing bundle makes the first use of this
	 * class fail.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	private TipOfTheDayMessages() {
		super();
	}

	/**
	 * Retrieves tip text with specified name. Returns empty <code>String</code> if such tip does
	 * not exist.
	 */
	public static String getMessage(String name) {
		try {
			return bundle.getString(name);
		} catch (MissingResourceException e) {
			// An empty string marks a missing tip; the dialog stops counting at the first one.
			return ""; //$NON-NLS-1$
		}
	}
}
