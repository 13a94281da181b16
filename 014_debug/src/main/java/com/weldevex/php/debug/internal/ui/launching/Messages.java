/*
 * Loads localized strings for this package: NLS fills each public static String field from the
 * properties bundle entry whose key matches the field name.
 */
package com.weldevex.php.debug.internal.ui.launching;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The base name of the properties bundle; its keys must match the field names below.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.debug.internal.ui.launching.messages"; //$NON-NLS-1$
	public static String AdvancedDebugServerConnectionTest_test_result;
	public static String AdvancedDebugServerConnectionTest_test_successfull;
	public static String ZendServerTestMessageDialog_get_more_info_about_remote_debugging;
	public static String ZendServerTestMessageDialog_get_info_about_Zend_Server;
	public static String AdvancedDebugServerConnectionTest_some_IPs_seems_to_be_redundant;
	public static String AdvancedDebugServerConnectionTest_would_you_like_to_remove_redundant_IPs;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
