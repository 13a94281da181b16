package com.weldevex.php.platform.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the translated user-interface strings of the plug-in. NLS fills each public static String
 * field from a properties bundle when the class is first loaded, and PlatformExceptionHandler
 * concatenates several of the web service strings into its error text.
 */
public class PlatformUIMessages extends NLS {

	/**
	 * Names PlatformUIMessages.properties in this package, together with any locale variants of it
	 * that NLS picks for the current locale.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.platform.ui.PlatformUIMessages"; //$NON-NLS-1$
	
	/**
	 * Each field name is the key looked up in the properties file, so renaming a field without
	 * renaming its key leaves the field holding a missing-message placeholder instead of text. The
	 * fields are not final because NLS assigns them by reflection.
	 */
	public static String EventsTableColumn_aggregationHint;
	public static String EventsTableColumn_countField;
	public static String EventsTableColumn_eventType;
	public static String EventsTableColumn_firstOccurence;
	public static String EventsTableColumn_functionName;
	public static String EventsTableColumn_idField;
	public static String EventsTableColumn_lastOccurence;
	public static String EventsTableColumn_lineField;
	public static String EventsTableColumn_locationField;
	public static String EventsTableColumn_severotyField;
	public static String EventsTableColumn_sourceFileField;
	public static String EventsTableColumn_statusField;
	public static String EventsTableColumn_urlField;
	public static String EventsTableColumn_vhostField;
	
	/**
	 * The fields are grouped by the prefix before the underscore, but NLS matches by name only, so
	 * order and grouping have no effect on loading.
	 */
	public static String EventsTreeTableViewer_debugEvent;
	public static String EventsTreeTableViewer_profileEvent;
	public static String EventsTreeTableViewer_showEventSource;
	
	public static String ShowServerEventsAction_retrieveEventsFromPlatform;
	public static String ViewPreferencesDialog_defaults;
	
	public static String EventsContentProvider_autoFailure;
	public static String EventsContentProvider_failure;
	public static String EventsContentProvider_ignoreMessage;
	public static String EventsContentProvider_ok;
	
	public static String EventsTreeTableViewer_cannotOpenEventMessage;
	
	public static String EventsTreeTableViewer_errorTitle;
	public static String EventsView_eventsPrefix;
	public static String EventsView_outOfEvents;
	public static String EventsView_retrievingEvents;
	public static String EventsView_serverPrefix;
	
	public static String EventsViewActionGroup_next;
	public static String EventsViewActionGroup_preferences;
	public static String EventsViewActionGroup_prev;
	public static String EventsViewActionGroup_refresh;
	
	public static String OpenPlatformGUIAction_messageTitle;
	public static String OpenPlatformGUIAction_noDefaultServerMessage;
	public static String OpenPlatformGUIAction_preferencesText;
	public static String OpenPlatformGUIAction_actionTooltip;
	public static String OpenPlatformGUIAction_cannotProceedMessage;
	public static String OpenPlatformGUIAction_questionToProceedMessage;
	
	public static String PlatformCompositeFragment_addToAllowedList;
	public static String PlatformCompositeFragment_allowDebugBtnText;
	public static String PlatformCompositeFragment_allowDebugTunelling;
	public static String PlatformCompositeFragment_allowFor;
	public static String PlatformCompositeFragment_allowTunnelBtnText;
	public static String PlatformCompositeFragment_authenticationTitle;
	public static String PlatformCompositeFragment_badURLMessage;
	public static String PlatformCompositeFragment_configDescription;
	public static String PlatformCompositeFragment_debugging;
	public static String PlatformCompositeFragment_description;
	public static String PlatformCompositeFragment_displayName;
	public static String PlatformCompositeFragment_editPageTitle;
	public static String PlatformCompositeFragment_emptyHostMessage;
	public static String PlatformCompositeFragment_mainTitle;
	public static String PlatformCompositeFragment_noEmptyPathMessage;
	public static String PlatformCompositeFragment_platformGUIText;
	public static String PlatformCompositeFragment_pwdLabel;
	public static String PlatformCompositeFragment_refreshServers;
	public static String PlatformCompositeFragment_servers;
	public static String PlatformCompositeFragment_tunneling;
	public static String PlatformCompositeFragment_urlPathText;
	public static String PlatformCompositeFragment_useDefaultText;	
	public static String PlatformCompositeFragment_userNameLabel;
	public static String PlatformCompositeFragment_userNameRuleMessage;
	/**
	 * A field added anywhere in this class needs a key of the same name in the properties file for
	 * its text to show.
	 */
	public static String PlatformCompositeFragment_enabledPlatformIntegration;
	
	public static String TreeTableViewer_resortingTable;
	
	public static String ViewPreferencesDialog_all;
	public static String ViewPreferencesDialog_autoRefresh;
	public static String ViewPreferencesDialog_configureZendPlatform;
	public static String ViewPreferencesDialog_descendingOrder;
	public static String ViewPreferencesDialog_deselectAll;
	public static String ViewPreferencesDialog_eventListSettings;
	public static String ViewPreferencesDialog_eventsFiltering;
	public static String ViewPreferencesDialog_eventsFrom;
	public static String ViewPreferencesDialog_eventsRetrievalOrder;
	public static String ViewPreferencesDialog_eventTypes;
	public static String ViewPreferencesDialog_illegalCharacters;
	public static String ViewPreferencesDialog_illegalNumbers;
	public static String ViewPreferencesDialog_illegalNumbersFormat;
	public static String ViewPreferencesDialog_limits;
	public static String ViewPreferencesDialog_limitValueShouldNotBeEmpty;
	public static String ViewPreferencesDialog_LimitVisibleItemsTo;
	public static String ViewPreferencesDialog_minutes;
	public static String ViewPreferencesDialog_refreshEvery;
	public static String ViewPreferencesDialog_refreshList;
	public static String ViewPreferencesDialog_refreshRate;
	public static String ViewPreferencesDialog_RetrieveEventsBy;
	public static String ViewPreferencesDialog_selectAll;
	public static String ViewPreferencesDialog_serverName;
	public static String ViewPreferencesDialog_severity;
	public static String ViewPreferencesDialog_showEventsFromSelected;
	public static String ViewPreferencesDialog_status;
	public static String ViewPreferencesDialog_timeFilter;
	public static String ViewPreferencesDialog_useLimits;
	
	/**
	 * PlatformExceptionHandler joins couldNotConnectPrefixMessage,
	 * notProperlyInstalledMessagePrefix, checkPlatformURLMessage and zendPlatform3Message directly
	 * with the server URL. For code 0 the message is the prefix text followed at once by the URL,
	 * so any spacing or punctuation between the parts has to live in the property values.
	 */
	public static String WebServicesMessages_checkPlatformURLMessage;
	public static String WebServicesMessages_couldNotConnectPrefixMessage;
	public static String WebServicesMessages_disabledWebServicesMessages;
	public static String WebServicesMessages_errorMessagePrefix;
	public static String WebServicesMessages_mustBeLoggedMessages;
	public static String WebServicesMessages_noServersMessage;
	public static String WebServicesMessages_noSOAPExtensionMessage;
	public static String WebServicesMessages_notProperlyInstalledMessagePrefix;
	public static String WebServicesMessages_notUsingPHP5Message;
	public static String WebServicesMessages_retrievingEventsMessage;
	/**
	 * PlatformExceptionHandler uses this text for both the bad-credentials code and the unknown
	 * code.
	 */
	public static String WebServicesMessages_wrongUserNamePasswordMessage;
	public static String WebServicesMessages_zendPlatform3Message;
	
	public static String ZPlatformStoreController_IOExceptionMessage;
	public static String ZPlatformStoreController_theRequestedURL;
	public static String ZPlatformStoreController_wasNotFound;
	public static String ZPlatformStoreController_verifyIdentity;
	public static String ZPlatformStoreController_trusted;

	
	static {
		// Runs once during class initialization, so every field is set before any other code can
		// read it; keys in the file with no matching field are not stored anywhere.
		NLS.initializeMessages(BUNDLE_NAME, PlatformUIMessages.class);
	}
	
	/**
	 * Private, because the class carries only static fields and cannot be instantiated from
	 * outside.
	 */
	private PlatformUIMessages(){
		
	}
}
