package com.weldevex.php.phpunit;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

/**
 * The PHPUnit plug-in's messages: NLS fills each field from the entry of messages.properties with the
 * same key.
 */
public class PHPUnitMessages extends NLS {
	/**
	 * The bundle's base name as a resource path. NLS loads messages.properties, and its locale
	 * variants, from this package, so it must follow any move or rename of the package or the
	 * file.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.phpunit.messages"; //$NON-NLS-1$

	/**
	 * NLS fills each field by its exact name from the key of the same name. A field must stay
	 * public, static and non-final so it can be assigned. A field with no matching key gets NLS's
	 * missing-message placeholder instead of text.
	 */
	public static String BrowseXslReportAction_ActionText;
	public static String BrowseXslReportAction_FileDialogText;
	public static String LastReportsActionShow_Report;
	public static String PHPUnitConnection_Launching;
	public static String PHPUnitConnection_Previous_session_exists;
	public static String PHPUnitConnection_Unable_to_run;
	public static String PHPUnitLaunchConfigurationDelegate_Bad_Config;
	public static String PHPUnitLaunchConfigurationDelegate_Launching;
	public static String PHPUnitLaunchConfigurationDelegate_No_Tests;
	public static String PHPUnitLaunchConfigurationDelegate_Preparing;
	public static String PHPUnitLaunchConfigurationDelegate_Searching_Tests;
	public static String PHPUnitLaunchConfigurationDelegate_Unable_To_Run;
	public static String PHPUnitLaunchConfigurationTab_Additional;
	public static String PHPUnitLaunchConfigurationTab_Bad_Project_Name;
	public static String PHPUnitLaunchConfigurationTab_Browse;
	public static String PHPUnitLaunchConfigurationTab_Choose_Container;
	public static String PHPUnitLaunchConfigurationTab_Choose_Project;
	public static String PHPUnitLaunchConfigurationTab_Choose_Test;
	public static String PHPUnitLaunchConfigurationTab_Class;
	public static String PHPUnitLaunchConfigurationTab_Container_Selection;
	public static String PHPUnitLaunchConfigurationTab_Coverage;
	public static String PHPUnitLaunchConfigurationTab_Elements;
	public static String PHPUnitLaunchConfigurationTab_Generate_Report;
	public static String PHPUnitLaunchConfigurationTab_No_Project;
	public static String PHPUnitLaunchConfigurationTab_No_Test;
	public static String PHPUnitLaunchConfigurationTab_Project;
	public static String PHPUnitLaunchConfigurationTab_Project_No_Tests;
	public static String PHPUnitLaunchConfigurationTab_Project_Not_PHP;
	public static String PHPUnitLaunchConfigurationTab_Project_Selection;
	public static String PHPUnitLaunchConfigurationTab_Project_unavailable;
	public static String PHPUnitLaunchConfigurationTab_Run_Container;
	public static String PHPUnitLaunchConfigurationTab_Search;
	public static String PHPUnitLaunchConfigurationTab_Test;
	public static String PHPUnitLaunchConfigurationTab_Test_Selection;
	public static String PHPUnitLaunchShortcut_Launching;
	public static String PHPUnitLaunchShortcut_New_Configuration;
	public static String PHPUnitLaunchShortcut_Unable_To_Generate;
	public static String PHPUnitLaunchShortcut_Unable_To_Run;
	public static String PHPUnitLaunchUtils_New_Config;
	public static String PHPUnitSearchEngine_Searching;
	public static String PHPUnitTestException_0;
	public static String PHPUnitTestException_1;
	public static String PHPUnitValidator_Class_Exists;
	public static String PHPUnitValidator_Class_Invalid;
	public static String PHPUnitValidator_Empty_Class_Name;
	public static String PHPUnitValidator_File_Exists;
	public static String PHPUnitValidator_File_Not_PHP;
	public static String PHPUnitValidator_Folder_Name_Empty;
	public static String PHPUnitValidator_Folder_No_Suites;
	public static String PHPUnitValidator_Folder_Not_Accessible;
	public static String PHPUnitValidator_Folder_Not_Exists;
	public static String PHPUnitValidator_Multiple_Elements;
	public static String PHPUnitValidator_No_Container;
	public static String PHPUnitValidator_No_Element;
	public static String PHPUnitValidator_No_Element_In_Project;
	public static String PHPUnitValidator_No_FileName;
	public static String PHPUnitValidator_No_Project;
	public static String PHPUnitValidator_No_Suites;
	public static String PHPUnitValidator_Not_Accessible;
	public static String PHPUnitValidator_Not_Exists;
	public static String PHPUnitValidator_Not_Folder;
	public static String PHPUnitValidator_Not_In_Project;
	public static String PHPUnitValidator_Not_Project;
	public static String PHPUnitValidator_Not_Test;
	public static String PHPUnitValidator_Project_Not_Accessible;
	public static String PHPUnitValidator_Project_Not_PHP;
	public static String PHPUnitValidator_Project_Not_PHP_5;
	public static String PHPUnitValidator_Unknown_Element;
	public static String PHPUnitView_Cant_Rerun;
	public static String PHPUnitView_Collapse_Name;
	public static String PHPUnitView_Collapse_ToolTip;
	public static String PHPUnitView_Expand_Name;
	public static String PHPUnitView_Expand_ToolTip;
	public static String PHPUnitView_Failures_Name;
	public static String PHPUnitView_Failures_Tooltip;
	public static String PHPUnitView_Layout;
	public static String PHPUnitView_Orient_Auto;
	public static String PHPUnitView_Orient_Horizont;
	public static String PHPUnitView_Orient_Vertical;
	public static String PHPUnitView_Rerun_Config;
	public static String PHPUnitView_Rerun_Error;
	public static String PHPUnitView_Rerun_Error_Message;
	public static String PHPUnitView_Run_Error;
	public static String PHPUnitView_Run_ToolTip;
	public static String PHPUnitView_Stop_Name;
	public static String PHPUnitView_Stop_ToolTip;
	public static String PHPUnitView_Tab_Coverage;
	public static String PHPUnitView_Tab_Trace;
	public static String PHPUnitWizardPage_0;
	public static String PHPUnitWizardPage_1;
	public static String PHPUnitWizardPage_10;
	public static String PHPUnitWizardPage_11;
	public static String PHPUnitWizardPage_15;
	public static String PHPUnitWizardPage_16;
	public static String PHPUnitWizardPage_17;
	public static String PHPUnitWizardPage_2;
	public static String PHPUnitWizardPage_20;
	public static String PHPUnitWizardPage_3;
	public static String PHPUnitWizardPage_4;
	public static String PHPUnitWizard_Error;
	public static String PHPUnitWizard_Error_Title;
	public static String PHPUnitWizard_Title;
	public static String TestCaseWizard_0;
	public static String TestSuiteWizard_0;
	public static String ViewReportAction_Converting;
	public static String ViewReportAction_UnableToSetName;
	public static String XmlReportAction_Original_XML;
	public static String XmlReportAction_Unable_to_Open;
	public static String XslReportAction_MalformedUrl;
	public static String XslReportAction_TransformWith;
	public static String XslReportAction_TransformingXml;
	public static String XslReportAction_UnableToTransform;
	public static String CounterPanel_Runs;
	public static String CounterPanel_Errors;
	public static String CounterPanel_Failures;
	public static String FailureTrace_Filter;
	public static String ScrollLockAction_Name;
	public static String ShowNextFailureAction_Name;
	public static String ShowPreviousFailureAction_Name;
	public static String TestViewer_Rerun;
	public static String TestViewer_Debug;
	public static String PHPUnitPreferencePage_Description;
	public static String PHPUnitPreferencePage_Port;
	public static String PHPUnitPreferencePage_Reports;
	public static String PHPUnitPreferencePage_Coverage;
	public static String PHPUnitPreferencePage_LogXml;
	public static String TestCaseWizardPage_Title;
	public static String TestCaseWizardPage_Description;
	public static String TestCaseWizardPage_Element;
	public static String TestCaseWizardPage_Choose;
	public static String TestSuiteWizardPage_Title;
	public static String TestSuiteWizardPage_Description;
	public static String TestSuiteWizardPage_Tests;
	public static String ElementSelectionDialog_Title;

	static {
		// This runs once, when the class is first used, so every field is filled before any code
		// can read it.
		NLS.initializeMessages(BUNDLE_NAME, PHPUnitMessages.class);
	}

	/**
	 * The class only holds static fields, so it is never instantiated.
	 */
	private PHPUnitMessages() {
	}

	/** The message with its {n} arguments filled in. */
	public static String format(String message, Object... arguments) {
		// MessageFormat rules apply to every message. A single quote starts a quoted section, so a
		// literal apostrophe must be written '' in the properties file, or the placeholders after
		// it are not replaced. For example, format("Unable to run {0}", "FooTest") gives "Unable
		// to run FooTest". Number arguments are formatted for the locale: 1234 shows as "1,234" in
		// English.
		return MessageFormat.format(message, arguments);
	}
}
