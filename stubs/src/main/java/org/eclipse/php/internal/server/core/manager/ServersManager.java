/*
 * Stand-in for the PHP Development Tools (PDT) servers, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.php.internal.server.core.manager;

import org.eclipse.php.internal.server.core.Server;

/** The PHP servers defined in the IDE; none are defined in this stand-in. */
public class ServersManager {
	public static Server[] getServers() {
		return new Server[0];
	}
}
