/*
 * Holds the strings shared across the plug-in: preference store keys, relative server paths and
 * other fixed identifiers.
 */
package com.weldevex.php.platform.ui;

public class PlatformUIConstants {

	/**
	 * Same value as PlatformUIPlugin.pluginId, so either can serve as the plug-in id.
	 */
	public static final String PLUGIN_ID = PlatformUIPlugin.pluginId;
	public static final String PREFERENCE_PAGE_ID = "org.eclipse.php.server.internal.ui.PHPServersPreferencePage";
	
	/**
	 * A preference key is the name a value is stored under, so changing one of these strings
	 * leaves values already saved under the old name unread.
	 */
	public static final String EVENT_VIEW_REFRESH_RATE_KEY = "com.weldevex.php.platform.ui.platformEventViewRefreshRate"; //$NON-NLS-1$
	public static final String EVENT_VIEW_EVENT_LIMIT_KEY = "com.weldevex.php.platform.ui.platformEventViewEventLimit"; //$NON-NLS-1$
	public static final String EVENT_VIEW_USE_LIMIT_KEY = "com.weldevex.php.platform.ui.platformEventViewUseEventLimit"; //$NON-NLS-1$
	
	/**
	 * These keys get no default in PlatformPreferenceInitializer, so until a value is stored, an
	 * IPreferenceStore returns its type's built-in default, such as false or the empty string.
	 */
	public static final String PLATFORM_ENABLED_KEY = "platform_enabled"; //$NON-NLS-1$
	public static final String PLATFORM_GUI_PATH_KEY = "platform_gui_path"; //$NON-NLS-1$
	public static final String USERNAME_KEY = "platform_username"; //$NON-NLS-1$
	public static final String PASSWORD_KEY = "platform_password"; //$NON-NLS-1$	
	/**
	 * PlatformIntegrationManager reads and writes the default GUI and the default server under
	 * these two keys.
	 */
	public static final String DEFAULT_GUI_KEY = "platform_default_gui"; //$NON-NLS-1$
	public static final String DEFAULT_SERVER_KEY = "platform_default_server"; //$NON-NLS-1$
	
	// Server static path
	public static final String PLATFORM_PATH = "/ZendPlatform"; //$NON-NLS-1$
	public static final String CHECK_WEB_SERVICES_PATH = "/server/checkWebServices.php"; //$NON-NLS-1$
	public static final String WEB_SERVICES_PATH = "/server/WebServices.php"; //$NON-NLS-1$
	
	/**
	 * Like the event view keys above, these sorting keys and the filter keys below receive their
	 * defaults in PlatformPreferenceInitializer.
	 */
	public static final String REFRESH_AUTO_KEY = "refresh_is_auto_key";//$NON-NLS-1$
	public static final String SORTING_INDEX_KEY = "sorting_index_key"; //$NON-NLS-1$
	public static final String SORTING_DESC_KEY = "sorting_is_desc_key";//$NON-NLS-1$
	
	public static final String EVENTS_FROM_FILTER_KEY = "events_from_filter_key"; //$NON-NLS-1$
	public static final String EVENT_TYPES_FILTER_KEY = "event_types_filter_key";  //$NON-NLS-1$
	public static final String STATUS_FILTER_KEY = "status_filter_key"; //$NON-NLS-1$
	public static final String SEVERITY_FILTER_KEY = "severity_filter_key";//$NON-NLS-1$
	public static final String TIME_FILTER_KEY = "time_filter_key"; //$NON-NLS-1$
	public static final String URL_FILTER_KEY = "URL_filter_key"; //$NON-NLS-1$
	
	public static final String EVENTS_LIST_CHANGE = "events_list_change"; //$NON-NLS-1$
	public static final String WEB_SERVICE_ERROR = "platform_web_service_error";  //$NON-NLS-1$
	public static final String SERVER_FILTER_NAME = "server_filter_name"; //$NON-NLS-1$
	public static final String SERVER_FILTER_SELECTED = "server_filter_is_selected"; //$NON-NLS-1$
	public static final String LAST_SERVER_SELECTED = "last_server_selected"; //$NON-NLS-1$
	
	/**
	 * Defaults to the string 0 in PlatformPreferenceInitializer.
	 */
	public static final String WS_VERSION_KEY = "platform_ws_version"; //$NON-NLS-1$
	
}
