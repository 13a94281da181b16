/*
 * Stand-in for PDT debug core's launch helpers (org.eclipse.php.debug.core), which no registry serves:
 * only the members this project calls.
 */
package org.eclipse.php.internal.debug.core.launching;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.swt.widgets.Display;

/** Environment and daemon helpers of PHP launches. */
public class PHPLaunchUtilities {

	/**
	 * The library search path variable (NAME=value) that puts the folder first, followed by the
	 * current value when append is set.
	 */
	public static String getLibrarySearchPathEnv(File libDirectory, boolean append) {
		// This stub always uses LD_LIBRARY_PATH, on any OS; PDT picks the variable by platform,
		// such as PATH on Windows.
		String name = "LD_LIBRARY_PATH"; //$NON-NLS-1$
		String value = libDirectory.getAbsolutePath();
		String current = System.getenv(name);
		if (append && current != null && !current.isEmpty()) {
			value += File.pathSeparator + current;
		}
		return name + '=' + value;
	}

	/**
	 * Puts the folder first on the library search path of the environment (of a process to start).
	 */
	public static void appendLibrarySearchPathEnv(Map<String, String> env, File libDirectory) {
		String name = "LD_LIBRARY_PATH"; //$NON-NLS-1$
		String current = env.get(name);
		String value = libDirectory.getAbsolutePath();
		env.put(name, current == null || current.isEmpty() ? value : value + File.pathSeparator + current);
	}

	/** NAME=value strings as a map. */
	public static Map<String, String> asAttributesMap(String[] env) {
		Map<String, String> map = new HashMap<String, String>();
		for (String e : env) {
			int i = e.indexOf('=');
			if (i > 0) {
				map.put(e.substring(0, i), e.substring(i + 1));
			}
		}
		return map;
	}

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
