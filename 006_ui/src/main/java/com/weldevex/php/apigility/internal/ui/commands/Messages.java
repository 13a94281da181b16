/*
 * Holds the localized strings of the commands package. The static block fills each public field
 * from the bundle key that has the same name.
 */
package com.weldevex.php.apigility.internal.ui.commands;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.apigility.internal.ui.commands.messages"; //$NON-NLS-1$
	public static String OpenEditorHandler_CannotOpenEditor;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
