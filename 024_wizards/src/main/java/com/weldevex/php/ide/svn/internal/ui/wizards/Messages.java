/*
 * Holds the localized strings for the SVN wizard classes. The static block has NLS fill each
 * public static field from the bundle named by BUNDLE_NAME, matching property keys to field names.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * SVN wizards messages.
 * 
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.svn.internal.ui.wizards.messages"; //$NON-NLS-1$

	public static String NewPHPProjectSVNWizard_0;
	public static String NewPHPProjectSVNWizard_1;
	public static String NewPHPProjectSVNWizard_4;

	public static String NewSVNProjectCreationPage_0;
	public static String NewSVNProjectCreationPage_1;
	public static String NewSVNProjectCreationPage_3;
	public static String NewSVNProjectCreationPage_4;
	public static String NewSVNProjectCreationPage_5;
	public static String NewSVNProjectCreationPage_6;
	public static String NewSVNProjectCreationPage_7;

	public static String RepositorySelectionDialog_0;
	public static String RepositorySelectionDialog_1;
	public static String RepositorySelectionDialog_2;
	public static String RepositorySelectionDialog_4;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; its fields are only read statically.
	 */
	private Messages() {
	}
}
