/*
 * Holds the choices collected for creating a mobile project and its server-side counterpart:
 * project names, target platforms, a template, the chosen server and creation flags. Every field
 * starts as null or false and is stored without any checks. The server itself has no getter;
 * callers read its base URL, name and target through getters that return null while no server is
 * set. The default-server flag is kept apart from the server field, so setting one never changes
 * the other.
 */
package com.weldevex.php.ccm.internal.ui;

import com.weldevex.php.ccm.core.ProjectTemplate;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.util.List;

import org.eclipse.php.internal.server.core.Server;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

public class MobileProjectData {

	private String mobileProjectName;

	private String serverProjectName;

	private List<SupportedPlatform> platforms;
	
	/**
	 * Source for getBaseUrl, getServerName and getTarget; null means no server was picked.
	 */
	private Server server;
	
	private boolean isUseDefaultServer;

	private ProjectTemplate template;

	private boolean createServer;

	private boolean createMobile;

	public String getMobileProjectName() {
		return mobileProjectName;
	}

	public void setMobileProjectName(String mobileProjectName) {
		this.mobileProjectName = mobileProjectName;
	}

	public List<SupportedPlatform> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<SupportedPlatform> platforms) {
		this.platforms = platforms;
	}

	public String getServerProjectName() {
		return serverProjectName;
	}

	public void setServerProjectName(String serverProjectName) {
		this.serverProjectName = serverProjectName;
	}
	
	public void setServer(Server server) {
		this.server = server;
	}
	
	public void setUseDefaultServer(boolean isUseDefaultServer) {
		this.isUseDefaultServer = isUseDefaultServer;
	}
	
	public String getBaseUrl() {
		return server != null ? server.getBaseURL() : null;
	}
	
	public String getServerName() {
		return server != null ? server.getName() : null;
	}
	
	/**
	 * The target is looked up by server name on every call, so a later change in the server
	 * registry shows up without resetting this object.
	 */
	public IZendTarget getTarget() {
		return server != null ? ServerUtils.getTarget(server.getName()) : null;
	}

	public ProjectTemplate getTemplate() {
		return template;
	}

	public void setTemplate(ProjectTemplate template) {
		this.template = template;
	}
	
	public boolean isCreateServer() {
		return createServer;
	}
	
	public boolean isUseDefaultServer() {
		return isUseDefaultServer;
	}
	
	public void setCreateServer(boolean createServer) {
		this.createServer = createServer;
	}

	public boolean isCreateMobile() {
		return createMobile;
	}
	
	public void setCreateMobile(boolean createMobile) {
		this.createMobile = createMobile;
	}
}
