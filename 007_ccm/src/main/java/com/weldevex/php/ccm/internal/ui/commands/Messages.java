package com.weldevex.php.ccm.internal.ui.commands;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings for the Bower command classes, loaded by NLS from the properties bundle named
 * below.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.commands.messages"; //$NON-NLS-1$

	static {
		// Each public static field below is filled from the properties key with the same name. A
		// missing key leaves NLS to supply a placeholder message instead of the real text.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String BowerInstallHandler_ConfigBowerJob;

	public static String BowerInstallHandler_JobName;

	public static String BowerInstallHandler_InstallJobTitle;

	public static String BowerInstallHandler_BowerNotSetError;

	public static String BowerInstallHandler_BowerErrorTitle;

}
