/*
 * Holds the localized strings for the Windows Phone launch UI, filled once when the class loads
 * from the messages bundle in this package.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.win32.messages"; //$NON-NLS-1$

	public static String WPGeneralTab_GeneralTab;
	public static String WPGeneralTab_ProjectLabel;
	public static String WPGeneralTab_Desc;
	public static String WPGeneralTab_BrowseLabel;
	public static String WPGeneralTab_TargetLabel;
	public static String WPGeneralTab_ProjectSelectionDesc;
	public static String WPGeneralTab_ProjectSelectionTitle;
	public static String WPGeneralTab_SettingsLabel;
	public static String WPGeneralTab_ProjectNotExistError;
	public static String WPGeneralTab_ProjectNameMessage;
	public static String WPGeneralTab_SDKMissingError;
	public static String WPLaunchShortcut_WPErrorMessageTitle;
	public static String WPSimulator_MissingMsBuildError;
	public static String WPSimulator_MissingAppIconError;
	public static String WPSimulator_MissingAppIDError;
	public static String WP7LaunchDelegate_NoProjectMessage;
	public static String WP7LaunchDelegate_MessageTitle;
	public static String WP8LaunchDelegate_MessageTitle;
	public static String WP8LaunchDelegate_NoProjectMessage;
	public static String WPSimulator_BuildingJob;

	static {
		// NLS assigns each public static field the bundle entry whose key equals the field name,
		// so renaming a field without its properties key loses that text.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The private constructor keeps the class a holder of static fields only.
	 */
	private Messages() {
	}

}
