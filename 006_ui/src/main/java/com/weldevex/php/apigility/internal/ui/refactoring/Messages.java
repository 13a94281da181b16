/*
 * Holds the localized strings of the refactoring package, which NLS fills from the bundle named by
 * BUNDLE_NAME when the class loads.
 */
package com.weldevex.php.apigility.internal.ui.refactoring;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.apigility.internal.ui.refactoring.messages";//$NON-NLS-1$

	private Messages() {
		// Do not instantiate
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String RefactoringChange_Name;

}
