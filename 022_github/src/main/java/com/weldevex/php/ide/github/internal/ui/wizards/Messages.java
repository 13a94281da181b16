/*
 * Localized strings for the GitHub project wizard pages, loaded with Eclipse NLS. When the class
 * is initialized, each public static String field receives the value of the property whose key
 * equals the field name.
 */
package com.weldevex.php.ide.github.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties file that NLS.initializeMessages reads; its keys must match the
	 * field names declared below.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.github.internal.ui.wizards.messages"; //$NON-NLS-1$

	public static String NewGitHubProjectCreationPage_0;

	public static String NewGitHubProjectCreationPage_1;

	public static String NewGitHubProjectCreationPage_2;

	public static String NewGitHubProjectCreationPage_3;

	public static String NewGitHubProjectCreationPage_4;

	public static String NewGitHubProjectCreationPage_5;

	public static String NewGitHubProjectCreationPage_6;

	public static String NewGitHubProjectCreationPage_7;

	public static String NewGitHubProjectCreationPage_8;

	public static String NewGitHubProjectCreationPage_9;

	public static String NewPHPProjectGitHubWizard_0;

	public static String NewGitHubProjectCreationPage_NotValidGithubMessage;

	public static String NewGitHubProjectCreationPage_NotGithubMessage;

	public static String NewGitHubProjectCreationPage_NotValidURIMessage;

	public static String NewGitHubProjectCreationPage_10;

	public static String RepositorySelectionPage_groupLocation;

	public static String RepositorySelectionPage_promptURI;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances, since the class only holds static strings.
	 */
	private Messages() {
	}
}
