package com.weldevex.php.core;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the core plug-in; NLS fills each field from the entry of messages.properties whose
 * key is the field's name.
 */
public class CoreMessages extends NLS {
	/**
	 * Base name of messages.properties in this package. Renaming a field means renaming its key in
	 * that file too.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.core.messages"; //$NON-NLS-1$
	public static String PHPCoreUtils_1;
	public static String FileNetworkBuilder_0;
	public static String FileNetworkBuilder_1;
	public static String FileNetworkBuilder_2;
	public static String IncludeValidator_unresolved;

	static {
		NLS.initializeMessages(BUNDLE_NAME, CoreMessages.class);
	}

	private CoreMessages() {
	}
}
