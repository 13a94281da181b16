package com.weldevex.php.refactoring.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the PHP refactoring UI.
 */
public class PHPRefactoringUIMessages {

	private static final String BUNDLE_NAME = "com.weldevex.php.refactoring.ui.PHPRefactoringUIMessages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class is initialized; a missing bundle makes that
	 * initialization fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private PHPRefactoringUIMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows up as "!key!" in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
