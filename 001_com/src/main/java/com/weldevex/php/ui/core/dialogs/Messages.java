/*
 * Holds localized strings as static fields. NLS fills them at class load from the bundle named by
 * BUNDLE_NAME, matching each field name to a key.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ui.core.dialogs.messages"; //$NON-NLS-1$
	public static String OverrideMethodDialog_0;
	public static String OverrideMethodDialog_1;
	public static String OverrideMethodDialog_2;
	public static String OverrideMethodDialog_3;
	public static String OverrideMethodDialog_4;
	public static String OverrideMethodDialog_5;
	public static String OverrideMethodDialog_6;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class is only used through its static fields.
	 */
	private Messages() {
	}
}
