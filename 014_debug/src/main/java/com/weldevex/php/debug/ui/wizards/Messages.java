/*
 * Holds the localized UI strings for the debugger server settings section. When the class loads,
 * the static block asks Eclipse NLS to read the properties bundle named by BUNDLE_NAME and assign
 * each value to the public static String field whose name matches its key. Callers read the fields
 * directly, and the class is never instantiated.
 */
package com.weldevex.php.debug.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this as a bundle base name, so the properties file must sit in this package
	 * under the base name "messages" for the fields to be filled.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.debug.ui.wizards.messages"; //$NON-NLS-1$

	/**
	 * Each field name is a bundle key that must match exactly; renaming a field without renaming
	 * its key in the properties file leaves that field without its text.
	 */
	public static String ZendExtendedDebuggerServerSettingsSection_Automatically_connect;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_host_IP_might_be_invalid;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_host_IPS_might_be_redundant;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_hosts_IPs_might_be_invalid;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_IP_is_missing;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_IP_is_not_on_allowed_hosts_list;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_IPs;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_IPs_are_not_on_allowed_hosts_list;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_port;
	public static String ZendExtendedDebuggerServerSettingsSection_Client_port_is_missing;
	public static String ZendExtendedDebuggerServerSettingsSection_Configure_button;
	public static String ZendExtendedDebuggerServerSettingsSection_Connection_settings;
	public static String ZendExtendedDebuggerServerSettingsSection_Enable_tunneling;
	public static String ZendExtendedDebuggerServerSettingsSection_Missing_password;
	public static String ZendExtendedDebuggerServerSettingsSection_Missing_return_host;
	public static String ZendExtendedDebuggerServerSettingsSection_Missing_username;
	public static String ZendExtendedDebuggerServerSettingsSection_Password;
	public static String ZendExtendedDebuggerServerSettingsSection_Response_timeout;
	public static String ZendExtendedDebuggerServerSettingsSection_Send_authentication_information;
	public static String ZendExtendedDebuggerServerSettingsSection_Specify_return_host;
	public static String ZendExtendedDebuggerServerSettingsSection_Username;
	/**
	 * Its key prefix differs from the other fields, but it is loaded from the same bundle in the
	 * same way.
	 */
	public static String DebuggerCommonSettingsSection_Port_is_already_in_use;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class only holds static fields and cannot be instantiated.
	 */
	private Messages() {
	}
}
