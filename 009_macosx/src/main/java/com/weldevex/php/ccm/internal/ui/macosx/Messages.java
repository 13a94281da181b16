/*
 * Holds this package's localized UI strings: the static block has NLS fill each public static
 * String field from the messages bundle, pairing fields with keys by name.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.macosx.messages"; //$NON-NLS-1$

	/**
	 * Field names must equal bundle keys. IOSSimulator_AppPackageError is also used as a
	 * MessageFormat pattern taking the app path.
	 */
	public static String IOSGeneralTab_BrowseLabel;

	public static String IOSGeneralTab_DisplayLabel;

	public static String IOSGeneralTab_FamilyLabel;

	public static String IOSGeneralTab_GeneralTabLabel;

	public static String IOSGeneralTab_LaunchDialogMessage;

	public static String IOSGeneralTab_MissingProjectMessage;

	public static String IOSGeneralTab_MissingXCodeMessage;

	public static String IOSGeneralTab_ProjectLabel;

	public static String IOSGeneralTab_ProjectNotExistError;

	public static String IOSGeneralTab_ProjectSelectionDesc;

	public static String IOSGeneralTab_ProjectSelectionLabel;

	public static String IOSGeneralTab_SDKLabel;

	public static String IOSGeneralTab_SettingsLabel;

	public static String IOSLaunchConfigurationDelegate_MessageTitle;

	public static String IOSLaunchConfigurationDelegate_NoProjectMessage;

	public static String IOSLaunchConfigurationDelegate_SimulatorJobTitle;

	public static String IOSLaunchShortcut_MissingSDKMessage;

	public static String IOSLaunchShortcut_MissingXcodeMessage;

	public static String IOSLaunchShortcut_IOSSimErrorTitle;

	public static String IOSSimulator_AppPackageError;

	public static String IOSSimulator_CompileJobTitle;

	public static String OpenInXcodeHandler_OpenInXcodeJobTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
