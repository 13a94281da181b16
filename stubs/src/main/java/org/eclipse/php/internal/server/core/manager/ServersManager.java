/*
 * Stand-in for PDT's PHP servers (org.eclipse.php.server.core), which no registry serves. The servers
 * are kept in the instance preferences of org.eclipse.php.server.core, key "phpServers": a line a
 * server, tab-separated: its id, name, web address, then its attributes as name=value; with none kept,
 * the default local web server stands. The server each project uses is kept in the project's preferences.
 */
package org.eclipse.php.internal.server.core.manager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.php.internal.server.core.Server;
import org.osgi.service.prefs.BackingStoreException;

public class ServersManager {

	private static final String NODE = "org.eclipse.php.server.core"; //$NON-NLS-1$
	private static final String KEY = "phpServers"; //$NON-NLS-1$
	private static final String DEFAULT_SERVER = "defaultServerName"; //$NON-NLS-1$

	private static List<Server> servers;
	private static final ListenerList<IServersManagerListener> listeners = new ListenerList<IServersManagerListener>();

	public static synchronized Server[] getServers() {
		return servers().toArray(new Server[0]);
	}

	public static synchronized Server getServer(String name) {
		for (Server server : servers()) {
			if (server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	public static synchronized Server findServer(String uniqueId) {
		for (Server server : servers()) {
			if (server.getUniqueId().equals(uniqueId)) {
				return server;
			}
		}
		return null;
	}

	/** The server whose web address the URL starts with; null when there is none. */
	public static synchronized Server findByURL(String url) {
		for (Server server : servers()) {
			if (url != null && url.startsWith(server.getBaseURL())) {
				return server;
			}
		}
		return null;
	}

	/** The project's server; for no project, or one without a server of its own, the first; null when there is none. */
	public static synchronized Server getDefaultServer(IProject project) {
		Server server = project == null ? null
				: getServer(new ProjectScope(project).getNode(NODE).get(DEFAULT_SERVER, "")); //$NON-NLS-1$
		return server != null ? server : servers().isEmpty() ? null : servers().get(0);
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

	public static void addServer(Server server) {
		synchronized (ServersManager.class) {
			servers().add(server);
		}
		for (IServersManagerListener listener : listeners) {
			listener.serverAdded(new ServerManagerEvent(server));
		}
	}

	public static void removeServer(String name) {
		Server server = getServer(name);
		synchronized (ServersManager.class) {
			servers().remove(server);
		}
		if (server != null) {
			for (IServersManagerListener listener : listeners) {
				listener.serverRemoved(new ServerManagerEvent(server));
			}
		}
	}

	public static void addManagerListener(IServersManagerListener listener) {
		listeners.add(listener);
	}

	public static void removeManagerListener(IServersManagerListener listener) {
		listeners.remove(listener);
	}

	/** Writes the servers to the preferences. */
	public static synchronized void save() {
		StringBuilder text = new StringBuilder();
		for (Server server : servers()) {
			text.append(server.getUniqueId()).append('\t').append(server.getName()).append('\t')
					.append(server.getBaseURL());
			server.getAttributes().forEach((k, v) -> text.append('\t').append(k).append('=').append(v));
			text.append('\n');
		}
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(NODE);
		node.put(KEY, text.toString());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Server> servers() {
		if (servers == null) {
			servers = new ArrayList<Server>();
			String text = Platform.isRunning() ? InstanceScope.INSTANCE.getNode(NODE).get(KEY, "") : ""; //$NON-NLS-1$ //$NON-NLS-2$
			for (String line : text.split("\n")) { //$NON-NLS-1$
				String[] fields = line.split("\t"); //$NON-NLS-1$
				if (fields.length >= 3) {
					Server server = new Server(fields[1], fields[2], fields[0]);
					for (int i = 3; i < fields.length; i++) {
						int eq = fields[i].indexOf('=');
						server.setAttribute(fields[i].substring(0, eq), fields[i].substring(eq + 1));
					}
					servers.add(server);
				}
			}
			if (servers.isEmpty()) {
				servers.add(new Server("Default PHP Web Server", "http://localhost", "default")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return servers;
	}
}
