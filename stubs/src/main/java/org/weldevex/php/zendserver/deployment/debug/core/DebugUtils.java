/*
 * Stand-in for the debugger helpers of the application server's deployment plug-in, which is not in
 * this repository; the application server and its Web API are not rebuilt, so the debugger settings of
 * a server are not known here.
 */
package org.weldevex.php.zendserver.deployment.debug.core;

import org.eclipse.php.internal.server.core.Server;

public class DebugUtils {

	/** The hosts that the server's debugger lets connect; null: no list is known. */
	public static String getAllowedHosts(Server server) {
		return null;
	}
}
