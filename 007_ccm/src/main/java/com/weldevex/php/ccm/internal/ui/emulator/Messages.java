/*
 * Holds localized strings for the emulator; the static block fills each public static String field
 * from the messages bundle, matched by field name.
 */
package com.weldevex.php.ccm.internal.ui.emulator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.emulator.messages"; //$NON-NLS-1$

	public static String MobileEmulator_RefreshLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
