/*
 * Runs a background socket server on a fixed local port that receives file paths and opens them in
 * editors. startServer binds the port, starts a daemon listener thread and sends a DISCONNECT line
 * to the control port on the local host. Each accepted local connection is read to end of stream,
 * and the joined text goes to openFiles on the UI thread. Text containing ":::" means one file
 * plus a line number; otherwise it is a list of paths separated by "--".
 */
package com.weldevex.php.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class FileAssociationHandler {

	private static final int PORT = 6366;

	private static final int CONNECT_TIMEOUT = 2000;

	private static final int CONTROL_PORT = 6367;

	private static final String DISCONNECT_COMMAND = "DISCONNECT";

	/**
	 * Returns false when the listening port cannot be bound, in which case no thread starts and no
	 * disconnect is sent.
	 */
	public static boolean startServer() {
		ServerSocketHandler ssh = new ServerSocketHandler();
		return ssh.startListening();
	}

	private static final class ServerSocketHandler extends Thread {

		private ServerSocket serverSocket = null;

		public boolean startListening() {
			try {
				serverSocket = new ServerSocket(PORT);
			} catch (IOException e) {
				return false;
			}
			setDaemon(true);
			start();
			sendDisconnect();
			return true;
		}

		public boolean sendDisconnect() {
			Socket socket = new Socket();
			PrintWriter out = null;
			try {
				// Waits at most two seconds for the connection; returns false if nothing accepts
				// on the control port or the write fails.
				socket.connect(new InetSocketAddress(InetAddress.getLocalHost(), CONTROL_PORT), CONNECT_TIMEOUT);
			} catch (IOException e1) {
				return false;
			}
			try {
				out = new PrintWriter(socket.getOutputStream(), true);
				out.println(DISCONNECT_COMMAND);
				out.close();
				socket.close();
			} catch (IOException e) {
				return false;
			}
			return true;
		}

		@Override
		public void run() {
			Socket socket;
			try {
				for (;;) {
					socket = serverSocket.accept();
					// Connections from other hosts are closed unread.
					if (!isLocalAddress(socket.getInetAddress())) {
						socket.close();
						continue;
					}
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					final StringBuffer buffer = new StringBuffer();
					String message;
					try {
						// Lines are joined without separators until the sender closes its side, so
						// "a.php--\nb.php" arrives as "a.php--b.php".
						while ((message = in.readLine()) != null) {
							buffer.append(message);
						}
					} catch (IOException e) {
						try {
							socket.close();
						} catch (IOException e2) {
						}
						continue;
					}
					// Editors are opened on the UI thread; asyncExec lets the listener go back to
					// accept without waiting.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							openFiles(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), buffer.toString());
						}
					});
					in.close();
					socket.close();
				}
			} catch (IOException e) {
				// An I/O failure from accept ends the loop, and the finally block closes the
				// server socket, so no further connections are served.
				return;
			} finally {
				try {
					serverSocket.close();
				} catch (IOException e) {
				}
			}
		}

		private static boolean isLocalAddress(InetAddress address) {
			if (address == null) {
				return false;
			}
			// Loopback and wildcard addresses count as local, as does any address bound to one of
			// this machine's network interfaces.
			if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
				return true;
			}
			try {
				return NetworkInterface.getByInetAddress(address) != null;
			} catch (SocketException e) {
				return false;
			}
		}
	};

	private final static String LINE_SEPARATOR = ":::";

	final private static String FILE_DELIMITER = "--";

	private final static String FILES_PARAM = "php_files_param";

	public static void openFiles(final IWorkbenchWindow activePage, String fileList) {
		if (fileList == null || fileList.equals("") || fileList.trim().length() == 0) { //$NON-NLS-1$
			return;
		}

		if (fileList.indexOf(LINE_SEPARATOR) != -1) {
			openFileAtLine(fileList, activePage);
			return;
		}

		final String[] filesList = fileList.split(FILE_DELIMITER);

		// An input such as "----" splits into no elements, so nothing is opened.
		if (filesList.length <= 0) {
			return;
		}
		for (String filePath : filesList) {
			try {
				EditorUtility.openLocalFile(filePath, 0);
			} catch (CoreException e) {
			}
		}
	}

	private static void openFileAtLine(String fileWithLine, IWorkbenchWindow workbenchWindow) {
		String[] chunks = fileWithLine.split(LINE_SEPARATOR);
		if (chunks.length == 2) {
			String file = chunks[0];
			int line = -1;
			try {
				// A non-numeric line part leaves line at -1, and the file is still opened.
				line = Integer.valueOf(chunks[1]);
			} catch (NumberFormatException e) {
				// Bad integer number. Keep the default
			}
			try {
				EditorUtility.openLocalFile(file, line);
			} catch (CoreException e) {
			}
		}
	}
}
