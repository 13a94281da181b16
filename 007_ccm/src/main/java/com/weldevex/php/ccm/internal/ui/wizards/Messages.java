/*
 * Holds the localized UI strings for the wizards in this package. At class initialization, the
 * static block lets Eclipse NLS fill each public static String field from the messages properties
 * bundle by matching field name to key. Code reads the fields directly, for example
 * Messages.CloudConnectedMobileWizard_WizardTitle.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties file: the messages bundle in this package, loaded through the
	 * class loader.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.wizards.messages"; //$NON-NLS-1$
	/**
	 * Field names must match the bundle keys exactly; when a key has no matching field, or a field
	 * has no key, NLS does not bind it and logs a warning.
	 */
	public static String CloudConnectedMobileOperation_ErrorTitle;
	public static String CloudConnectedMobileOperation_SubTaskLabel;
	public static String CloudConnectedMobileOperation_TaskLabel;
	public static String CloudConnectedMobileWizard_WizardTitle;
	public static String ProjectTemplatePage_AvailableTemplatesLabel;
	public static String ProjectTemplatePage_PageDescription;
	public static String ProjectTemplatePage_PageTitle;
	public static String ServerProjectPage_BrowseLabel;
	public static String ServerProjectPage_Description;
	public static String ServerProjectPage_LocationBrowseDesc;
	public static String ServerProjectPage_LocationLabel;
	public static String ServerProjectPage_MobileGroup;
	public static String ServerProjectPage_MobileProjectNameMessage;
	public static String ServerProjectPage_PageName;
	public static String ServerProjectPage_PageTitle;
	public static String ServerProjectPage_ProjectExistsMessage;
	public static String ServerProjectPage_ProjectNameLabel;
	public static String ServerProjectPage_ApigilityProjectNameMessage;
	public static String ServerProjectPage_SameProjectsMessage;
	public static String ServerProjectPage_ServerGroup;
	public static String ServerProjectPage_Title;
	public static String RestfulApiProjectPage_PageDescription;
	public static String RestfulApiProjectPage_PageTitle;
	public static String RestfulApiProjectPage_Title;
	public static String RestfulApiWizard_TemplatePageDescription;
	public static String RestfulApiWizard_WizardTitle;
	public static String AndroidProjectPage_ApplicaitonLabel;
	public static String AndroidProjectPage_ApplicationNameMessage;
	public static String AndroidProjectPage_ConfigureButton;
	public static String AndroidProjectPage_MinSdkLabel;
	public static String AndroidProjectPage_MinSdkValueError;
	public static String AndroidProjectPage_PageDescription;
	public static String AndroidProjectPage_PageName;
	public static String AndroidProjectPage_PageTitle;
	public static String AndroidProjectPage_TargetLabel;
	public static String AndroidProjectPage_TargetMessage;
	public static String AndroidProjectWizard_AndroidCreationJob;
	public static String AndroidProjectWizard_WizardTitle;
	public static String IOSProjectPage_BundleIdLabel;
	public static String IOSProjectPage_CompanyLabel;
	public static String IOSProjectPage_EmptyBundleIdMessage;
	public static String IOSProjectPage_EmptyCompanyMessage;
	public static String IOSProjectPage_PageDescription;
	public static String IOSProjectPage_PageTitle;
	public static String IOSProjectPage_Title;
	public static String IOSProjectWizard_IOSCreationJob;
	public static String IOSProjectWizard_Title;
	public static String MobileProjectPage_PageDescription;
	public static String MobileProjectPage_PageTitle;
	public static String MobileProjectPage_ProjectExistsMessage;
	public static String MobileProjectPage_ProjectLocationMessage;
	public static String MobileProjectPage_ProjectNameMessage;
	public static String MobileProjectPage_SameProjectMessage;
	public static String MobileProjectPage_Title;
	public static String MobileProjectPage_WizardTitle;
	public static String PlatformProjectPage_InvalidLocationMessage;
	public static String PlatformProjectPage_InvalidWorkspaceLocation;
	public static String PlatformProjectPage_ProjectLocationMessage;
	public static String PlatformProjectPage_ProjectNameMessage;
	public static String WPProjectPage_DashErrorMessage;
	public static String WPProjectPage_DigitErrorMessage;
	public static String WPProjectPage_KeywordErrorMessage;
	public static String WPProjectPage_WizardDesc;
	public static String WPProjectPage_WizardTitle;
	public static String WPProjectWizard_WPNativeJob;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields and is never instantiated.
	 */
	private Messages() {
	}

}
