/*
 * Fills the static string fields below from the actions package's messages bundle when the class
 * is first loaded.
 */
package com.weldevex.php.ccm.internal.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.actions.messages"; //$NON-NLS-1$

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String HelpAction_Label;
}
