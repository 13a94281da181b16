/*
 * Holds the localized strings of the editors package, including the Composer job name used by
 * EnableDevModeJob. The static block assigns each public field the bundle value whose key equals
 * the field name. Renaming a field therefore means renaming its key as well.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.apigility.internal.ui.editors.messages"; //$NON-NLS-1$
	public static String ApigilityEditor_CannotCheckIfBuiltinServerStarted;
	public static String ApigilityEditor_CannotFindPhpExecutable;
	public static String ApigilityEditor_CannotStartBuiltinWebServer;
	public static String ApigilityEditor_FindingPhpExe;
	public static String ApigilityEditor_InputDoesNotExist;
	public static String ApigilityEditor_InstallingDependencies;
	public static String ApigilityEditor_LoadingAdminPage;
	public static String ApigilityEditor_LoadingText;
	public static String ApigilityEditor_NotApigilityEditorInput;
	public static String ApigilityEditor_OpeningEditor;
	public static String ApigilityEditor_StartingBuiltinWebServer;
	public static String ApigilityEditor_StoppingBuiltinWebServer;
	public static String ApigilityEditor_SwitchingToDevMode;
	public static String EnableDevModeJob_Name;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
