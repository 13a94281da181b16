/*
 * Stand-in for PDT's servers manager (org.eclipse.php.server.core), which no registry serves: the
 * workspace's PHP servers (the default local web server) and the server each project uses, kept in
 * the project's preferences.
 */
package org.eclipse.php.internal.server.core.manager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.server.core.Server;
import org.osgi.service.prefs.BackingStoreException;

public class ServersManager {

	private static final String NODE = "org.eclipse.php.server.core"; //$NON-NLS-1$
	private static final String DEFAULT_SERVER = "defaultServerName"; //$NON-NLS-1$
	private static final Server[] SERVERS = { new Server("Default PHP Web Server", "http://localhost") }; //$NON-NLS-1$ //$NON-NLS-2$

	public static Server[] getServers() {
		return SERVERS.clone();
	}

	public static Server getServer(String name) {
		for (Server server : SERVERS) {
			if (server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	/** The project's server; for no project, or one without a server of its own, the workspace's. */
	public static Server getDefaultServer(IProject project) {
		Server server = project == null ? null
				: getServer(new ProjectScope(project).getNode(NODE).get(DEFAULT_SERVER, null));
		return server != null ? server : SERVERS[0];
	}

	public static void setDefaultServer(IProject project, Server server) {
		IEclipsePreferences node = new ProjectScope(project).getNode(NODE);
		node.put(DEFAULT_SERVER, server.getName());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Platform.getLog(ServersManager.class).log(Status.error(e.getMessage(), e));
		}
	}
}
