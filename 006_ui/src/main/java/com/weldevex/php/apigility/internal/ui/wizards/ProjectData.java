/*
 * A mutable holder that the project page fills in updateData and the creation operation reads.
 * Values derived from the server are null while no server is set.
 */
package com.weldevex.php.apigility.internal.ui.wizards;

import org.eclipse.php.internal.server.core.Server;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

@SuppressWarnings("restriction")
public class ProjectData {

	private String projectName;
	/**
	 * Chosen on the page; when true, the operation skips writing server settings for the project.
	 */
	private boolean isUseDefaultServer;
	private Server server;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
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
	
	public IZendTarget getTarget() {
		// The deployment target is looked up by the server's name through ServerUtils.
		return server != null ? ServerUtils.getTarget(server.getName()) : null;
	}
	
	public boolean isUseDefaultServer() {
		return isUseDefaultServer;
	}
}
