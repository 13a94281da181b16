/*
 * Loads localized validator messages into the static fields at class initialization, matching each
 * field name to a key in the messages bundle.
 */
package com.weldevex.php.ccm.internal.core.validator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.core.validator.messages"; //$NON-NLS-1$
	public static String AttributeNotEmptyTester_Message;
	public static String FieldNotEmptyTester_Message;
	public static String TagExistsTester_Message;
	public static String FileExistsTester_Message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the holder is never instantiated.
	 */
	private Messages() {
	}
}
