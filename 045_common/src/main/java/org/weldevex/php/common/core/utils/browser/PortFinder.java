package org.weldevex.php.common.core.utils.browser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Free ports of this machine's loopback interface, for servers that the IDE starts.
 */
public class PortFinder {

	/**
	 * A port that no program listens on now (the system picks it), or -1 when none can be had.
	 */
	public static int findFreePort() {
		// Port 0 lets the system choose. The socket closes on return, so the port is free but not
		// held for the caller.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		} catch (IOException e) {
			return -1;
		}
	}
}
