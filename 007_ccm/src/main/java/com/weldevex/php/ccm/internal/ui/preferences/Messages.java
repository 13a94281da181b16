/*
 * Holds the localized strings for this package's pages. Extending NLS, it fills each public static
 * String field at class load by matching the field name to a key in the bundle named by
 * BUNDLE_NAME. The fields cover the bower page, the web services project page and Cordova page
 * strings.
 */
package com.weldevex.php.ccm.internal.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each key in it must match a field name below to be
	 * loaded.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.preferences.messages"; //$NON-NLS-1$
	public static String BowerPreferencePage_Browse;
	public static String BowerPreferencePage_BowerName;
	public static String BowerPreferencePage_BowerPath;
	public static String BowerPreferencePage_ExamplePath;
	public static String BowerPreferencePage_ExamplePathMac;
	public static String BowerPreferencePage_ExamplePathWin;
	public static String BowerPreferencePage_InvalidFileError;
	public static String BowerPreferencePage_NoBowerError;
	public static String BowerPreferencePage_NotExistError;
	public static String BowerPreferencePage_PageTitle;
	public static String BowerPreferencePage_PathNotSetWarning;
	public static String BowerPreferencePage_SelectBowerTitle;
	/**
	 * WizardLinkText and ChooseWebServicesProject are read by WebServicesProjectPage.
	 */
	public static String WizardLinkText;
	public static String ChooseWebServicesProject;
	public static String CordovaPreferencePage_AndroidDesc;
	public static String CordovaPreferencePage_Browse;
	public static String CordovaPreferencePage_Description;
	public static String CordovaPreferencePage_DirSelection;
	public static String CordovaPreferencePage_ExamplePath;
	public static String CordovaPreferencePage_Name;
	public static String CordovaPreferencePage_NoValidPath;
	public static String CordovaPreferencePage_Path;
	public static String CordovaPreferencePage_WPDesc;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class serves only as a holder of static fields.
	 */
	private Messages() {
	}
}
