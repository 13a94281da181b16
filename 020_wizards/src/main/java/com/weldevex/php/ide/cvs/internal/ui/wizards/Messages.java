/*
 * Holds the shown strings for the module dialog, the creation page, the project wizard and the
 * location wizard. NLS fills each public static String field from the messages bundle, matching
 * field name to key, when the class first loads.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.cvs.internal.ui.wizards.messages";//$NON-NLS-1$
	public static String ModuleSelectionDialog_0;
	public static String ModuleSelectionDialog_1;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	/**
	 * Fields declared below the static block are still filled, because they have no initializers
	 * of their own to overwrite what initializeMessages set by reflection.
	 */
	public static String NewCVSProjectCreationPage_0;
	public static String NewCVSProjectCreationPage_1;
	public static String NewCVSProjectCreationPage_3;
	public static String NewCVSProjectCreationPage_4;
	public static String NewCVSProjectCreationPage_5;
	public static String NewCVSProjectCreationPage_6;
	public static String NewCVSProjectCreationPage_7;
	public static String NewCVSProjectCreationPage_8;
	public static String NewCVSProjectCreationPage_9;
	public static String NewPHPProjectCVSWizard_0;
	public static String NewPHPProjectCVSWizard_1;
	public static String NewPHPProjectCVSWizard_4;
	public static String NewCVSLocationWizard_1;
	public static String NewCVSLocationWizard_2;
	public static String NewCVSLocationWizard_3;
}
