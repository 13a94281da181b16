/*
 * Stand-in for PDT server UI's test of a server's debugger connection (org.eclipse.php.server.ui),
 * which no registry serves. For each client host of the server's debugger settings (else the debug
 * hosts) it requests the server's debug query for that host, and waits for the server's debugger to
 * connect back to the IDE's debugger daemon; the first host it connects through passes the test.
 */
package org.eclipse.php.internal.server.ui.launching.zend;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.php.debug.ui.IDebugServerConnectionTest;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.debug.core.zend.testConnection.DebugServerTestController;
import org.eclipse.php.internal.debug.core.zend.testConnection.DebugServerTestEvent;
import org.eclipse.php.internal.debug.core.zend.testConnection.IDebugServerTestListener;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DefaultDebugServerConnectionTest implements IDebugServerConnectionTest, IDebugServerTestListener {

	private static final int TIMEOUT = 5000;

	protected String fURL;
	protected Server fServer;
	protected Shell fShell;
	protected String fCurrentHost;
	private CountDownLatch connected;

	public void testConnection(Server server, Shell shell) {
		fServer = server;
		fShell = shell;
		fURL = server.getBaseURL();
		if (Display.getCurrent() == null) {
			runTest();
			return;
		}
		try {
			new ProgressMonitorDialog(shell).run(true, false, monitor -> {
				monitor.beginTask("Testing the debugger of " + fURL, getAllLocalHostsAddresses().length); //$NON-NLS-1$
				runTest();
				monitor.done();
			});
		} catch (Exception e) {
			showCustomErrorDialog(e.getMessage());
		}
	}

	private void runTest() {
		DebugServerTestController.getInstance().addListener(this);
		try {
			for (String host : getAllLocalHostsAddresses()) {
				fCurrentHost = host;
				connected = new CountDownLatch(1);
				try {
					URLConnection connection = new URL(generateDebugQuery(host)).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					try (InputStream page = connection.getInputStream()) {
						page.transferTo(OutputStream.nullOutputStream());
					}
					if (connected.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
						showSuccessDialog();
						return;
					}
				} catch (Exception e) {
					// this host failed: the next one
				}
			}
			showCustomErrorDialog("The debugger of " + fURL + " did not connect to the IDE at " //$NON-NLS-1$ //$NON-NLS-2$
					+ String.join(", ", getAllLocalHostsAddresses())); //$NON-NLS-1$
		} finally {
			DebugServerTestController.getInstance().removeListener(this);
		}
	}

	public void testEventReceived(DebugServerTestEvent e) {
		if (e.getEventType() == DebugServerTestEvent.TEST_SUCCEEDED && connected != null) {
			connected.countDown();
		}
	}

	/** The address of the server's debug query for a client host. */
	protected String generateDebugQuery(String host) {
		return fURL + "/?start_debug=1&debug_port=" //$NON-NLS-1$
				+ PHPDebugPlugin.getDebugPort(PHPDebugPlugin.getCurrentDebuggerId()) + "&debug_host=" + host //$NON-NLS-1$
				+ "&testConnection=true"; //$NON-NLS-1$
	}

	/** The client hosts of the server's saved debugger settings, else the debug hosts. */
	protected String[] getAllLocalHostsAddresses() {
		String hosts = DebuggerSettingsWorkingCopy.getSaved(fServer.getUniqueId(), "clientIp"); //$NON-NLS-1$
		return (hosts != null && hosts.trim().length() > 0 ? hosts : PHPDebugPlugin.getDebugHosts()).trim().split(
				"\\s*,\\s*"); //$NON-NLS-1$
	}

	protected void showSuccessDialog() {
		fShell.getDisplay().syncExec(() -> MessageDialog.openInformation(fShell, "Test Debugger", //$NON-NLS-1$
				"The debugger of " + fURL + " connected to the IDE at " + fCurrentHost)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void showCustomErrorDialog(String message) {
		fShell.getDisplay().asyncExec(() -> MessageDialog.openError(fShell, "Test Debugger", message)); //$NON-NLS-1$
	}
}
