/*
 * Stand-in for PDT debug core's debugger daemon (org.eclipse.php.debug.core), which no registry
 * serves: listens on a port for the connections of the server's debugger and hands each to the
 * debugger's daemon. The listening daemons are known by port (PHPLaunchUtilities.isDebugDaemonActive).
 */
package org.eclipse.php.internal.debug.core.daemon;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDebuggerCommunicationDaemon {

	private static final Map<Integer, AbstractDebuggerCommunicationDaemon> LISTENING = new ConcurrentHashMap<Integer, AbstractDebuggerCommunicationDaemon>();

	private ServerSocket serverSocket;

	/** The debugger whose connections the daemon takes. */
	public abstract String getDebuggerID();

	/** Handles a connection of the debugger. */
	protected abstract void startConnectionThread(Socket socket);

	/** Starts listening on the port; false when the port is taken. */
	public boolean startListen(int port) {
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			return false;
		}
		LISTENING.put(port, this);
		Thread thread = new Thread(() -> {
			try {
				while (true) {
					startConnectionThread(serverSocket.accept());
				}
			} catch (IOException e) {
				// stopped
			}
		}, getDebuggerID() + " daemon on " + port); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	public boolean isListening() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	public void stopListen() {
		if (serverSocket != null) {
			LISTENING.remove(serverSocket.getLocalPort(), this);
			try {
				serverSocket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** The daemon listening on the port, or null. */
	public static AbstractDebuggerCommunicationDaemon getListening(int port) {
		return LISTENING.get(port);
	}
}
