package com.weldevex.php.ui.actions.sourceActions;

import org.eclipse.osgi.util.NLS;

/** The texts of the source actions, from messages.properties of this package. */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ui.actions.sourceActions.messages"; //$NON-NLS-1$
	/**
	 * Each field is filled by NLS from the key of the same name in messages.properties; renaming a
	 * field means renaming its key.
	 */
	public static String GettersSettersHandler_0;
	public static String GettersSettersHandler_1;
	public static String GettersSettersHandler_2;
	public static String GettersSettersHandler_4;
	public static String GettersSettersHandler_5;
	public static String GettersSettersHandler_6;
	public static String GettersSettersHandler_9;
	public static String OverrideImplementHandler_0;
	public static String OverrideImplementHandler_1;
	public static String OverrideImplementHandler_2;
	public static String OverrideImplementHandler_3;
	public static String OverrideImplementHandler_4;
	public static String OverrideImplementHandler_5;
	public static String OverrideImplementHandler_6;
	public static String OverrideImplementHandler_7;
	public static String OverrideImplementHandler_8;
	public static String OverrideImplementHandler_9;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used; no instances.
	 */
	private Messages() {
	}
}
