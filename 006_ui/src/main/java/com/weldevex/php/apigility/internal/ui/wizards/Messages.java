/*
 * Holds the localized strings of the wizard package; when the class loads, NLS assigns each public
 * static field the bundle entry with the same key.
 */
package com.weldevex.php.apigility.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.apigility.internal.ui.wizards.messages";//$NON-NLS-1$

	private Messages() {
		// Do not instantiate
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Used both as the page description and as the message restored when page validation passes.
	 */
	public static String ApigilityProjectPage_PageDescription;
	public static String ApigilityProjectPage_PageTitle;
	public static String ApigilityProjectPage_Title;
	public static String ApigilityWizard_WizardTitle;
	/**
	 * Shown as a prompt while the project name field is empty.
	 */
	public static String ApigilityProjectPage_ApigilityProjectNameMessage;
	/**
	 * Bound to the project name through NLS.bind, so its text takes the name as argument {0}.
	 */
	public static String CreateApigilityProjectOperation_RefreshingJobName;
	public static String CreateApigilityProjectOperation_ConfiguringSubTaskLabel;
	public static String CreateApigilityProjectOperation_InitializingSubTaskLabel;
	public static String CreateApigilityProjectOperation_TaskLabel;
}
