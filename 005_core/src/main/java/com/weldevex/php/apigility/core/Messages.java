/*
 * Holds localized project template names and descriptions; the static block makes NLS fill each
 * public static String field from the same-named key in the messages bundle.
 */
package com.weldevex.php.apigility.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.apigility.core.messages"; //$NON-NLS-1$

	public static String ProjectTemplate_BasicName;
	public static String ProjectTemplate_BasicDescription;
	public static String ProjectTemplate_ExampleServicesName;
	public static String ProjectTemplate_ExampleServicesDescription;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
