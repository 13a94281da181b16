/*
 * Holds the localized texts used by the wizard classes. On first use of the class, the static
 * block has NLS load the properties bundle named by BUNDLE_NAME and fill each public static String
 * field with the value whose key equals the field's name. Code reads the texts straight from these
 * fields, and the private constructor keeps the class from being instantiated.
 */
package com.weldevex.php.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this base name to messages.properties in the package, plus locale variants such
	 * as messages_de.properties when present.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ui.wizards.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in the bundle exactly; a field with no matching key gets a
	 * missing-message placeholder from NLS instead of the text.
	 */
	public static String CheckOutRemoteFolderWizard_0;
	public static String CheckOutRemoteFolderWizard_2;
	public static String MSG_ERROR_UNEXPECTED;
	public static String RemoteGroup_1;
	public static String RemoteGroup_5;
	public static String RemoteGroup_GroupName;
	public static String RemoteGroup_GroupTitle;
	public static String SharingWizard_0;
	public static String SharingWizardPage_1;
	public static String SharingWizardPage_10;
	public static String SharingWizardPage_11;
	public static String SharingWizardPage_12;
	public static String SharingWizardPage_13;
	public static String SharingWizardPage_15;
	public static String SharingWizardPage_16;
	public static String SharingWizardPage_17;
	public static String SharingWizardPage_19;
	public static String SharingWizardPage_2;
	public static String SharingWizardPage_21;
	public static String SharingWizardPage_22;
	public static String SharingWizardPage_23;
	public static String SharingWizardPage_24;
	public static String SharingWizardPage_25;
	public static String SharingWizardPage_27;
	public static String SharingWizardPage_28;
	public static String SharingWizardPage_3;
	public static String SharingWizardPage_4;
	public static String SharingWizardPage_6;
	public static String SharingWizardPage_7;
	public static String SharingWizardPage_8;
	public static String SharingWizardPage_9;
	public static String CheckoutAsMainPage_0;
	public static String CheckoutAsMainPage_10;
	public static String CheckoutAsMainPage_11;
	public static String CheckoutAsMainPage_12;
	public static String CheckoutAsMainPage_13;
	public static String CheckoutAsMainPage_14;
	public static String CheckoutAsMainPage_15;
	public static String CheckoutAsMainPage_16;
	public static String CheckoutAsMainPage_17;
	public static String CheckoutAsMainPage_18;
	public static String CheckoutAsMainPage_2;
	public static String CheckoutAsMainPage_20;
	public static String CheckoutAsMainPage_21;
	public static String CheckoutAsMainPage_22;
	public static String CheckoutAsMainPage_3;
	public static String CheckoutAsMainPage_4;
	public static String CheckoutAsMainPage_5;
	public static String CheckoutAsMainPage_6;
	public static String CheckoutAsMainPage_7;
	public static String CheckoutAsMainPage_8;
	public static String CheckoutAsMainPage_9;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, because the class is used only through its static fields.
	 */
	private Messages() {
	}
}
