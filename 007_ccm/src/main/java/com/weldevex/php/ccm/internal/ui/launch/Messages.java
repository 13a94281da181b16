/*
 * Holds the localized strings for the Android general tab, the Android launch delegate and the web
 * mobile general tab. When the class loads, NLS.initializeMessages fills each public static String
 * field from the messages properties bundle in this package, matching property keys to field
 * names. Renaming a field therefore requires renaming its key in the properties file, and callers
 * read the fields directly with no lookup call.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the properties bundle; NLS resolves locale-specific variants of the same base
	 * name.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.launch.messages"; //$NON-NLS-1$
	
	/**
	 * Private constructor: the class is used only through its static fields.
	 */
	private Messages() {}
	
	/**
	 * Labels, button texts and error texts for the Android general tab; the three delegate strings
	 * follow them.
	 */
	public static String AndroidGeneralTab_General;
	public static String AndroidGeneralTab_ProjectLabel;
	public static String AndroidGeneralTab_ProjectBrowse;
	public static String AndroidGeneralTab_ProjectError;
	public static String AndroidGeneralTab_SelectDialogTitle;
	public static String AndroidGeneralTab_SelectDialogMessage;
	public static String AndroidGeneralTab_PlatformError;
	public static String AndroidGeneralTab_SDKNotConfiguredError;
	public static String AndroidGeneralTab_AVDLabel;
	public static String AndroidGeneralTab_AvdError;
	public static String AndroidGeneralTab_SettingsLabel;
	public static String AndroidGeneralTab_Message;
	public static String AndroidGeneralTab_PlatformLabel;
	public static String AndroidGeneralTab_PlatformManage;
	public static String AndroidGeneralTab_AVDManage;
	public static String AndroidGeneralTab_ExternalButton;
	public static String AndroidGeneralTab_AvdButton;
	public static String AndroidGeneralTab_TargetSection;
	public static String AndroidGeneralTab_ProjectNotExistError;
	public static String AndroidLaunchDelegate_NoProjectMessage;
	public static String AndroidLaunchDelegate_JobTitle;
	public static String AndroidLaunchDelegate_MessageTitle;
	
	/**
	 * Strings for the web mobile general tab, loaded from the same bundle.
	 */
	public static String WebMobileGeneralTab_13;
	public static String WebMobileGeneralTab_BrowseLabel;
	public static String WebMobileGeneralTab_BuildinLabel;
	public static String WebMobileGeneralTab_CustomLabel;
	public static String WebMobileGeneralTab_GeneralLabel;
	public static String WebMobileGeneralTab_InvalidHeightMessage;
	public static String WebMobileGeneralTab_InvalidWidthMessage;
	public static String WebMobileGeneralTab_LaunchConfigDesc;
	public static String WebMobileGeneralTab_ProjectLabel;
	public static String WebMobileGeneralTab_ProjectMissingMessage;
	public static String WebMobileGeneralTab_ProjectSelectionDesc;
	public static String WebMobileGeneralTab_ProjectSelectionTitle;
	public static String WebMobileGeneralTab_ResolutionLabel;
	public static String WebMobileGeneralTab_StartingPageDialogDesc;
	public static String WebMobileGeneralTab_StartingPageDialogTitle;
	public static String WebMobileGeneralTab_StartingPageLabel;
	public static String WebMobileGeneralTab_StartingPageMissingMessage;
	public static String WebMobileGeneralTab_StartingPageWrongExtensionMessage;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
