package org.weldevex.php.server.core.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * The PHP server settings of projects.
 */
@SuppressWarnings("restriction")
public class ServerUtils {

	/**
	 * Makes the named server the project's server; no name, or the name of no server, leaves the project
	 * as it is.
	 */
	public static void setupServerSettings(IProject project, String serverName) {
		// A null name skips the lookup. An unknown name yields no server and changes nothing.
		Server server = serverName == null ? null : ServersManager.getServer(serverName);
		if (server != null) {
			// Sets the server for this project only.
			ServersManager.setDefaultServer(project, server);
		}
	}

	/**
	 * The application server deployment target of the named server. Targets come from the application
	 * server's deployment service, which this build does not hold, so no server has one.
	 */
	public static IZendTarget getTarget(String serverName) {
		return null;
	}
}
