/*
 * Fills each public static String field below with the value of the key of the same name in the
 * commands package's messages bundle; this happens once, when the class is first used. Field names
 * must match the property keys exactly, including their current spelling, or the field gets no
 * localized value.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.commands.messages"; //$NON-NLS-1$

	static {
		// The fields are filled here; a missing key leaves its field with a placeholder string
		// rather than the text.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so no instances are created.
	 */
	private Messages() {
	}

	/**
	 * Texts for the Bower install flow: job names, the progress title, and the missing-Bower and
	 * run-failure errors.
	 */
	public static String BowerInstallHandler_ConfigBowerJob;

	public static String BowerInstallHandler_JobName;

	public static String BowerInstallHandler_InstallJobTitle;

	public static String BowerInstallHandler_BowerNotSetError;

	public static String BowerInstallHandler_BowerErrorTitle;

	public static String AbstractNativeHandler_ConfictMessage;

	public static String AbstractNativeHandler_ConfilctTitle;

	public static String AbstractNativeHandler_JobTitle;

	public static String AbstractNativeHandler_MIgrateDialogMessage;

	public static String AbstractNativeHandler_MigrateDialogTitle;

	public static String AbstractNativeHandler_MigrationError;

	public static String AbstractNativeHandler_MigrationJobTitle;

	public static String AbstractNativeHandler_No;

	public static String AbstractNativeHandler_Yes;

	public static String AndroidCreateHandler_InvalidNameMessage;

	public static String AndroidCreateHandler_InvalidNameTitle;

	public static String AndroidCreateHandler_NoPlatformMessage;

	public static String AndroidCreateHandler_NoPlatformTitle;

	public static String AndroidCreateHandler_OpenManagerJob;

	public static String AndroidCreateHandler_OpenManagerJobTitle;

	public static String AndroidCreateHandler_TranformAndroidJobTitle;

	public static String BrowseSDKDialog_Browse;

	public static String BrowseSDKDialog_ExamplePath;

	public static String BrowseSDKDialog_Label;

	public static String BrowseSDKDialog_Message;

	public static String BrowseSDKDialog_NotValidPath;

	public static String BrowseSDKDialog_Title;

}
