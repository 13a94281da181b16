package com.weldevex.php.debug.core.communication;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.php.internal.debug.core.zend.testConnection.DebugServerTestController;
import org.eclipse.php.internal.debug.core.zend.testConnection.DebugServerTestEvent;

/**
 * A daemon of the debugger on a port of its own, which a test of the connection with a server starts
 * when the debugger does not listen there: the server's debugger connecting to it answers the test.
 */
public class AdvancedDebuggerCommunicationDaemon extends AbstractDebuggerCommunicationDaemon {

	/** A daemon listening on the port; null when the port is taken. */
	public static AbstractDebuggerCommunicationDaemon createDaemon(int port) {
		AdvancedDebuggerCommunicationDaemon daemon = new AdvancedDebuggerCommunicationDaemon();
		// startListen failing, as when the port is taken, gives null rather than an unstarted
		// daemon.
		return daemon.startListen(port) ? daemon : null;
	}

	@Override
	public String getDebuggerID() {
		return "org.eclipse.php.debug.core.zendDebugger"; //$NON-NLS-1$
	}

	@Override
	protected void startConnectionThread(Socket socket) {
		// Any connection on this port counts as the test succeeding; nothing is read, and the
		// socket is closed at once.
		DebugServerTestController.getInstance().notifyTestListener(
				new DebugServerTestEvent(this, DebugServerTestEvent.TEST_SUCCEEDED));
		try {
			socket.close();
		} catch (IOException e) {
			// closed by the server
		}
	}
}
