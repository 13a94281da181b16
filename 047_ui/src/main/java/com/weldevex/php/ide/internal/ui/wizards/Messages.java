package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the new project wizards' base.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle whose keys must match the field names below.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.internal.ui.wizards.messages"; //$NON-NLS-1$
	public static String AbstractInstallFeatureWizard_0;
	public static String AbstractNewProjectCreationPage_0;
	public static String AbstractNewProjectCreationPage_1;
	public static String AbstractNewProjectCreationPage_2;
	public static String AbstractNewProjectCreationPage_3;
	public static String AbstractNewProjectCreationPage_4;
	public static String AbstractNewProjectCreationPage_5;
	public static String AbstractNewProjectCreationPage_6;
	public static String AbstractNewProjectCreationPage_7;
	public static String NewProjectCreationOperation_0;
	public static String NewProjectCreationOperation_1;

	static {
		// Fills each public static String field from the bundle entry of the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
