/*
 * Stand-in for PDT's listener of the PHP servers (org.eclipse.php.server.core), which no registry
 * serves.
 */
package org.eclipse.php.internal.server.core.manager;

public interface IServersManagerListener {

	void serverAdded(ServerManagerEvent event);

	void serverModified(ServerManagerEvent event);

	void serverRemoved(ServerManagerEvent event);
}
