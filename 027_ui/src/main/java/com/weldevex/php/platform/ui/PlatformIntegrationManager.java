package com.weldevex.php.platform.ui;

import org.eclipse.core.runtime.Preferences;

/**
 * <code>PlatformIntegrationManager</code> loads and stores the platform
 *  integration configuration in the plug-in preferences
 */
public class PlatformIntegrationManager {

	private static PlatformIntegrationManager instance = null;
	
	private Preferences preferences;
	private PlatformIntegrationConfig config;
	
	/**
	 * If the plug-in is not yet created, preferences and config stay null. The instance is still
	 * cached, so later calls to getConfig return null and saveConfig or loadConfig throw.
	 */
	private PlatformIntegrationManager(){
		PlatformUIPlugin plugin = PlatformUIPlugin.getInstance();
		if (plugin != null) {
		preferences = plugin.getPluginPreferences();
		
		config = new PlatformIntegrationConfig();
		loadConfig();
		}
	}
	
	/**
	 * Retrieves the manager's only instance
	 * @return instance
	 */
	public static synchronized PlatformIntegrationManager getInstance(){
		if ( instance == null ){
			instance = new PlatformIntegrationManager();
		}
		return instance;
	}
	
	/**
	 * Stores the configuration information
	 * @return always true
	 */
	public boolean saveConfig(){
		preferences.setValue(PlatformUIConstants.DEFAULT_GUI_KEY, config.getDefaultGui());
		preferences.setValue(PlatformUIConstants.DEFAULT_SERVER_KEY, config.getDefaultServerName());
		PlatformUIPlugin.getInstance().savePluginPreferences();
		return true;
	}
	
	/**
	 * Reads the configuration from the preferences
	 * @return always true
	 */
	public boolean loadConfig(){		
		config.setDefaultGui(preferences.getString(PlatformUIConstants.DEFAULT_GUI_KEY));
		config.setDefaultServerName(preferences.getString(PlatformUIConstants.DEFAULT_SERVER_KEY));
		return true;
	}
	
	public PlatformIntegrationConfig getConfig(){
		return config;
	}
}
