/*
 * Holds the localized strings for the debug UI. At class load, NLS fills each public static String
 * field with the value whose key equals the field's name in the properties bundle named by
 * BUNDLE_NAME. getResourceBundle gives callers that need keyed lookup the same bundle as a plain
 * java.util.ResourceBundle, loaded on first use and cached in a static field.
 */
package com.weldevex.php.debug.internal.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * The class is final and its constructor private, so it is never instantiated; it is only a holder
 * of static fields that NLS assigns by reflection.
 */
public final class DebugUIMessages extends NLS {
	/**
	 * Fully qualified base name shared by the NLS initializer and ResourceBundle.getBundle, so it
	 * must match the package path and base name of the properties file.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.debug.internal.ui.DebugUIMessages"; //$NON-NLS-1$

	/**
	 * Cache for getResourceBundle, null until the first successful load and also after a failed
	 * one.
	 */
	private static ResourceBundle fResourceBundle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DebugUIMessages.class);
	}

	private DebugUIMessages() {
	}

	/**
	 * Loads the bundle only while the cache is null. A MissingResourceException leaves the cache
	 * null, so this method returns null and the next call tries to load again; callers must handle
	 * a null result.
	 */
	public static ResourceBundle getResourceBundle() {
		try {
			if (fResourceBundle == null)
				fResourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException x) {
			fResourceBundle = null;
		}
		return fResourceBundle;
	}

	/**
	 * Each field name must equal a key in the properties file, because NLS matches them by name;
	 * renaming one side without the other loses that string.
	 */
	public static String CodeCoveragePreferencePage_0;
	public static String CodeCoverageViewer_0;
	public static String CodeCoverageViewer_1;
	public static String CodeCoverageTextViewer_1;
	public static String CodeCoverageTextViewer_2;
	public static String CodeCoverageTextViewer_3;
	public static String CodeCoverageTextViewer_4;
	public static String CodeCoverageSection_1;
	public static String CodeCoverageViewActionGroup_0;
	public static String CodeCoverageViewActionGroup_1;
	public static String CodeCoverageViewActionGroup_2;
	public static String CodeCoverageViewActionGroup_3;
	public static String CodeCoverageViewActionGroup_4;
	public static String CodeCoverageViewActionGroup_5;

	public static String OpenCoverageAction_0;

	public static String Debugger_Unexpected_Error_1;
	public static String Breakpoint_Group_BreakAtFirstLine;
	public static String DebugURLDialog_1;
	public static String DebugURLDialog_2;
	public static String DebugURLDialog_3;
	public static String DebugURLDialog_4;
	public static String DebugURLDialog_5;
	public static String DebugURLDialog_6;
	public static String DebugURLDialog_7;
	public static String DebugURLDialog_8;
	public static String DebugURLDialog_9;
	public static String DebugURLDialog_10;
	public static String DebugURLDialog_11;
	public static String DebugURLDialog_12;
	public static String DebugURLDialog_13;
	public static String DebugURLDialog_14;
	public static String DebugURLDialog_15;
	public static String DebugURLDialog_16;
	public static String DebugURLDialog_17;
	public static String DebugURLDialog_18;
	public static String DebugURLDialog_19;
	public static String DebugURLDialog_20;
	public static String DebugURLDialog_21;
	public static String DebugURLDialog_Port_is_already_in_use;
	public static String CodeCoverageConfigurationBlock_1;
	public static String CodeCoverageConfigurationBlock_2;
	public static String CodeCoverageConfigurationBlock_3;

	public static String ExtendedPHPExecutableLaunchTab_1;
	public static String ExtendedPHPExecutableLaunchTab_2;
	public static String ExtendedPHPExecutableLaunchTab_3;

	public static String ExtendedPathEntrySelectionDialog_0;

	public static String ExtendedPHPServerAdvancedTab_0;
	public static String ExtendedPHPServerAdvancedTab_1;
	public static String ExtendedPHPServerAdvancedTab_2;
	public static String ExtendedPHPServerAdvancedTab_3;

	public static String PHPServersComboBlock_0;

	public static String TunnelingAction_creating_debug_tunnel;
	public static String TunnelingAction_disableTunnel;
	public static String TunnelingAction_enableTunnel;
	public static String TunnelingAction_preferences;
	public static String TunnelingAction_tunnelingTitle;
	/**
	 * TunnelingAction passes this string as the bind argument into
	 * TunnelingAction_noDefinedTunnels when it asks whether to open the preferences.
	 */
	public static String TunnelingAction_1;

	/**
	 * Message template with one placeholder; TunnelingAction binds it either to TunnelingAction_1
	 * or to an empty string.
	 */
	public static String TunnelingAction_noDefinedTunnels;
	public static String TunnelingAction_tunnelConnectionLost;

	/**
	 * These two labels are appended, after a space, to the name of the default tunnel in the
	 * pulldown menu.
	 */
	public static String TunnelMenu_connectedLabel;
	public static String TunnelMenu_disconnectedLabel;

	public static String TunnelingAction_Enabling_tunneling;
	public static String TunnelingAction_Opening_zd_tunnel;

	public static String TunnelCompositeFragment_0;
	public static String TunnelCompositeFragment_5;
	public static String TunnelCompositeFragment_6;
	public static String TunnelCompositeFragment_TitleEdit;
	public static String TunnelCompositeFragment_TitleCreate;
	public static String TunnelCompositeFragment_DescEdit;
	public static String TunnelCompositeFragment_DescCreate;

	public static String NewTunnelDialog_returnHost;
	public static String NewTunnelDialog_autoConnect;
	public static String NewTunnelDialog_authentication;
	public static String NewTunnelDialog_useAuthentication;
	public static String NewTunnelDialog_userName;
	public static String NewTunnelDialog_password;
	public static String NewTunnelDialog_missingReturnHost;
	public static String NewTunnelDialog_missingUserName;
	public static String NewTunnelDialog_missingPassword;
}
