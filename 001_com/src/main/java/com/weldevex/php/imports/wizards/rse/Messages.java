/*
 * Holds the localized strings for this package. The static initializer has NLS fill each public
 * static String field from the messages properties bundle, matching the field name to a key. The
 * private constructor prevents instances.
 */
package com.weldevex.php.imports.wizards.rse;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.imports.wizards.rse.messages"; //$NON-NLS-1$

	public static String ImportRemoteConnWizard_0;

	public static String ProfileImporter_1;

	public static String WorkspaceSelectionPage_0;

	public static String WorkspaceSelectionPage_1;

	public static String WorkspaceSelectionPage_2;

	public static String WorkspaceSelectionPage_3;

	public static String WorkspaceSelectionPage_4;

	public static String WorkspaceSelectionPage_5;

	public static String WorkspaceSelectionPage_6;

	public static String WorkspaceSelectionPage_7;

	public static String WorkspaceSelectionPage_8;

	static {
		
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	
}
