/*
 * Stand-in for PDT's event of the PHP servers (org.eclipse.php.server.core), which no registry serves:
 * the server that was added, changed or removed.
 */
package org.eclipse.php.internal.server.core.manager;

import org.eclipse.php.internal.server.core.Server;

public class ServerManagerEvent {

	private final Server server;

	public ServerManagerEvent(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}
}
