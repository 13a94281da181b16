/*
 * Stand-in for PDT debug UI's test of a server's debugger connection (org.eclipse.php.debug.ui), which
 * no registry serves.
 */
package org.eclipse.php.debug.ui;

import org.eclipse.php.internal.server.core.Server;
import org.eclipse.swt.widgets.Shell;

public interface IDebugServerConnectionTest {

	/** Tests, and tells the user, whether the server's debugger reaches the IDE. */
	void testConnection(Server server, Shell shell);
}
