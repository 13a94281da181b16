/*
 * Holds the translatable strings for the core plug-in: Android emulator and install jobs, Cordova
 * project actions, project template names and descriptions, and platform download notices. When
 * the class is first used, its static initializer has NLS fill each public static String field
 * from the entry with the same key in the messages bundle. Callers read the fields directly once
 * the class is loaded.
 */
package com.weldevex.php.ccm.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved against the class loader of Messages; the
	 * matching file holds one key per field below.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.core.messages"; //$NON-NLS-1$
	/**
	 * Each field name must equal a key in the bundle, since NLS binds values by field name and
	 * leaves no value for a field without a key.
	 */
	public static String AndroidService_CannotInstallError;
	public static String AndroidService_MonitorEmulatorJob;
	public static String AndroidService_NoExternalError;
	public static String AndroidService_InstallingApp;
	public static String AndroidService_StartingApp;
	public static String AndroidService_StartEmulatorJob;
	public static String AndroidService_StartingEmulatorJob;
	public static String AndroidService_WaitingForEmulatorJob;
	public static String AndroidService_StartEmulatorJobTitle;
	public static String CordovaInitializer_InitCordovaJob;
	public static String CordovaProject_AddPluginsTitle;
	public static String CordovaProject_BuildNative;
	public static String CordovaProject_BuiltInPluginMessage;
	public static String CordovaProject_BuiltInRemoveMessage;
	public static String CordovaProject_CreateNative;
	public static String CordovaProject_CreateWebMobile;
	public static String CordovaProject_InitCordovaJob;
	public static String CordovaProject_RemovePluginsTitle;
	public static String CordovaProject_StartEmulator;
	public static String PlatformService_RemoveNative;
	/**
	 * Template entries come in Name and Desc pairs for some templates, while others, such as the
	 * mobile and server variants, have only a description here.
	 */
	public static String ProjectTemplate_ApiTemplateBothDesc;
	public static String ProjectTemplate_ApiTemplateBothName;
	public static String ProjectTemplate_ApiTemplateMobileDesc;
	public static String ProjectTemplate_BasicTemplateBothDesc;
	public static String ProjectTemplate_BasicTemplateBothName;
	public static String ProjectTemplate_BasicTemplateMobileDesc;
	public static String ProjectTemplate_BasicTemplateServerDesc;
	public static String ProjectTemplate_EmptyExampleMobileName;
	public static String ProjectTemplate_EmptyExampleServerName;
	public static String ProjectTemplate_ExampleServiceTemplateBothDesc;
	public static String ProjectTemplate_ExampleServiceTemplateBothName;
	public static String ProjectTemplate_ServiceExampleTemplateMobileDesc;
	public static String ProjectTemplate_ServiceExampleTemplateServerDesc;
	public static String ProjectTemplate_IonicSeedTemplateBothDesc;
	public static String ProjectTemplate_IonicSeedTemplateBothName;
	public static String ProjectTemplate_IonicSeedTemplateMobileDesc;
	/**
	 * Download notices are split per platform, with a separate Linux variant for Android.
	 */
	public static String SupportedPlatform_AndroidDownloadMessage;
	public static String SupportedPlatform_AndroidDownloadMessageLinux;
	public static String SupportedPlatform_WPDownloadMessage;
	public static String SupportedPlatform_WP8DownloadMessage;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
