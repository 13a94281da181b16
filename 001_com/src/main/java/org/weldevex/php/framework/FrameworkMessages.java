package org.weldevex.php.framework;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the ZF wizards, pages and views.
 */
public class FrameworkMessages extends NLS {
	/**
	 * Each public static String field below takes its text from the key of the same name in this
	 * bundle.
	 */
	private static final String BUNDLE_NAME = "org.weldevex.php.framework.messages"; //$NON-NLS-1$

	/**
	 * Renaming a field without renaming its key in messages.properties leaves that field without
	 * its text.
	 */
	public static String HelperCreationWizardPage_name;
	public static String HelperCreationWizardPage_prefix;
	public static String HelperWizard_2;
	public static String LayoutGroup_Skeleton_1;
	public static String LayoutGroup_Skeleton_2;
	public static String LayoutGroup_Skeleton_3;
	public static String MVCContentProvider_0;
	public static String ModuleCreationWizardPage_err_emptyModuleName;
	public static String ModuleCreationWizardPage_err_moduleAlreadyExists;
	public static String NewControllerActionHelperWizard_0;
	public static String NewControllerActionHelperWizard_1;
	public static String NewControllerWizard_description;
	public static String NewControllerWizard_err_projectNotFound;
	public static String NewControllerWizard_err_referToLog;
	public static String NewControllerWizard_error_title;
	public static String NewControllerWizard_title;
	public static String NewModelWizard_0;
	public static String NewModelWizard_1;
	public static String NewModuleWizard_description;
	public static String NewModuleWizard_title;
	public static String NewViewHelperWizard_0;
	public static String NewViewHelperWizard_1;
	public static String NewViewHelperWizard_2;
	public static String NewViewWizard_0;
	public static String NewViewWizard_1;
	public static String PHPFrameworkCreationWizard_page1_message;
	public static String PHPFrameworkCreationWizard_page1_title;
	public static String PHPFrameworkCreationWizard_title;
	public static String ViewHelperCreationWizardPage_name;
	public static String ViewHelperCreationWizardPage_prefix;
	public static String ZFExampleProjectCreationWizard_6;
	public static String ZFExampleProjectCreationWizard_7;
	public static String ZendFrameworkBasicProjectCreationWizard_0;
	public static String ZendFrameworkExampleProjectCreationWizard_0;
	public static String ZendFrameworkSampleCreationWizard_page1_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, FrameworkMessages.class);
	}

	/**
	 * Only the static fields are used, so instances are never made.
	 */
	private FrameworkMessages() {
	}
}
