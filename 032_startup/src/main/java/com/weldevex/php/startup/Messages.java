/*
 * Supplies the plugin's localized user-interface strings through the Eclipse NLS mechanism. When
 * the class first loads, each public static String field below is assigned the property with the
 * same key from the messages bundle named by BUNDLE_NAME, so renaming a field means renaming its
 * key as well.
 */
package com.weldevex.php.startup;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.startup.messages"; //$NON-NLS-1$
	public static String AddonsFirstTimeStartup_AdditionalFeaturesSilentInstall;
	public static String AddonsFirstTimeStartup_FirstStartupWindowTitle;
	public static String AddonsInstallJob_ProblemsOccured;
	public static String AddonsPage_AddOns;
	public static String AddonsPage_SelectFeaturesToInstall;
	public static String LicensePage_IAccept;
	public static String LicensePage_LicenseAgreement;
	public static String LicensePage_LicenseNotFound;
	public static String LicensePage_UseRequresAcceptance;
	public static String ZendStudioAddonsAction_AddonsActionWindowTitle;
	public static String ZendStudioFirstStartWizard_CloseZendStudio;
	public static String ZendStudioFirstStartWizard_InstallingAdditionalFeatures;
	public static String ZendStudioFirstStartWizard_LicenseNotAccepted;
	public static String ZendStudioFirstStartWizard_UninstallingAdditionalFeatures;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the class to static access only.
	 */
	private Messages() {
	}
}
