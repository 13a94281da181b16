package com.weldevex.php.platform.ui;

/**
 *This class holds the platform integration configuration
 */
public class PlatformIntegrationConfig {

	/**
	 * Both fields start as empty strings, so the getters return "" until a setter runs.
	 */
	private String defaultGui = "";
	private String guiPath = "";
	private String defaultServerName = "";
	
	
	/**
	 * Sets the default GUI
	 * @param defaultGui default GUI
	 */
	public void setDefaultGui(String defaultGui) {
		this.defaultGui = defaultGui;		
	}
	
	/**
	 * Only the default GUI and server are persisted by the manager. This path is kept in memory only.
	 */
	public void setGuiPath(String guiPath) {
		this.guiPath = guiPath;
	}
	
	/**
	 * Returns the default GUI
	 * @return default GUI
	 */
	public String getDefaultGui() {
		return defaultGui;
	}
	
	public String getGuiPath() {
		return this.guiPath;
	}

	/**
	 * The server whose GUI opens by default.
	 */
	public String getDefaultServerName() {
		return defaultServerName;
	}

	public void setDefaultServerName(String defaultServerName) {
		this.defaultServerName = defaultServerName;
	}
}
