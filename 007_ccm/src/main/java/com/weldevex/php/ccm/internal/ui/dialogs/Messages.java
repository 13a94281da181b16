/*
 * Supplies the localized strings used by the dialogs in this package. The static block has NLS
 * fill each public static String field from the bundle entry whose key matches the field name.
 */
package com.weldevex.php.ccm.internal.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.dialogs.messages"; //$NON-NLS-1$
	public static String AddPluginsDialog_AddLabel;
	public static String AddPluginsDialog_CoreLabel;
	public static String AddPluginsDialog_Description;
	public static String AddPluginsDialog_RepositoryLabel;
	public static String AddPluginsDialog_Title;
	public static String AddPluginsDialog_ThirdPartyLabel;
	public static String AddPluginsDialog_EmptyUrlError;
	public static String AddPluginsDialog_InvalidUrlError;
	public static String NativeProjectSelectionDialog_CreateNewLabel;
	public static String NativeProjectSelectionDialog_DialogMessage;
	public static String NativeProjectSelectionDialog_UpdateLabel;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Nothing creates instances; all strings are read as static fields.
	 */
	private Messages() {
	}
}
