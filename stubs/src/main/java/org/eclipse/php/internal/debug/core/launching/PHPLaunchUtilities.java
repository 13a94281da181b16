/*
 * Stand-in for PDT debug core's launch helpers (org.eclipse.php.debug.core), which no registry serves.
 */
package org.eclipse.php.internal.debug.core.launching;

import java.io.IOException;
import java.net.ServerSocket;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.swt.widgets.Display;

public class PHPLaunchUtilities {

	/** Whether a daemon of the debugger listens on the port in this IDE. */
	public static boolean isDebugDaemonActive(int port, String debuggerId) {
		AbstractDebuggerCommunicationDaemon daemon = AbstractDebuggerCommunicationDaemon.getListening(port);
		return daemon != null && daemon.getDebuggerID().equals(debuggerId);
	}

	/** Whether nothing listens on the port of this machine. */
	public static boolean isPortAvailable(int port) {
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Shows a launch error, from any thread. */
	public static void showLaunchErrorMessage(String message) {
		Display.getDefault().asyncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(),
				"PHP Launch", message)); //$NON-NLS-1$
	}
}
