/*
 * Tests a debug server connection on top of the inherited test. Test events mark success.
 * generateDebugQuery builds the request URL from the configured URL, the dummy file, the debug
 * port and the host, and getDebugPort prefers a connected tunnel's port. After a success, the
 * dialog lists the other local addresses when there are several and stores in fRemoveRedundant
 * whether the user wants them removed, which callers read through isRemoveRedundant.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;
import org.eclipse.php.internal.debug.core.zend.debugger.ZendDebuggerSettingsUtil;
import org.eclipse.php.internal.debug.core.zend.testConnection.DebugServerTestEvent;
import org.eclipse.php.internal.server.PHPServerUIMessages;
import org.eclipse.php.internal.server.ui.launching.zend.DefaultDebugServerConnectionTest;

public class AdvancedDebugServerConnectionTest extends DefaultDebugServerConnectionTest {
	/**
	 * Becomes true once any success event arrives and is never reset to false afterwards.
	 */
	private boolean fSucceeded = false;
	/**
	 * Holds the answer to the redundant-address question; stays false when only one local address
	 * exists or the user declines.
	 */
	private boolean fRemoveRedundant = false;

	public AdvancedDebugServerConnectionTest() {

	}

	public void testEventReceived(DebugServerTestEvent e) {
		switch (e.getEventType()) {
		case 0: // test succeeded
			fSucceeded = true;
			break;
		default:
			break;
		}
		// The superclass still receives every event, including the success events counted here.
		super.testEventReceived(e);
	}

	public String getCurrentHost() {
		return fCurrentHost;
	}

	public boolean isSucceeded() {
		return fSucceeded;
	}

	public boolean isRemoveRedundant() {
		return fRemoveRedundant;
	}

	protected String generateDebugQuery(String host) {
		StringBuilder debugQuery = new StringBuilder();
		debugQuery.append(fURL);
		String dummyFile = Platform.getPreferencesService().getString("org.eclipse.php.debug.core",
				PHPDebugCorePreferenceNames.ZEND_DEBUG_DUMMY_FILE, "", null);
		// Adds a leading slash when the preference value lacks one, so the file path joins the
		// base URL as a path segment.
		if (!dummyFile.startsWith("/")) {
			dummyFile = "/" + dummyFile;
		}
		debugQuery.append(dummyFile).append("?start_debug=1&debug_port=");
		int port = getDebugPort();
		debugQuery.append(port);
		debugQuery.append("&debug_fastfile=1&debug_host=");
		// Example: with dummy file "dummy.php", port 10137 and host "h", the result is fURL
		// followed by
		// "/dummy.php?start_debug=1&debug_port=10137&debug_fastfile=1&debug_host=h&testConnection=true".
		debugQuery.append(host + "&testConnection=true");
		boolean useSSL = InstanceScope.INSTANCE.getNode("com.weldevex.php.debug.core")
				.getBoolean("debuggingEncryptedData", false);
		// The SSL flag is read from this plugin's instance preferences and defaults to off.
		if (useSSL) {
			debugQuery.append("&use_ssl=1");
		}
		return debugQuery.toString();
	}

	protected void showCustomErrorDialog(final String message) {
		// asyncExec queues the dialog on the UI thread and returns without waiting for it to
		// close.
		fShell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				AdvancedDebugServerTestMessageDialog dialog = new AdvancedDebugServerTestMessageDialog(fShell,
						Messages.AdvancedDebugServerConnectionTest_test_result, null, message, 1,
						new String[] { IDialogConstants.OK_LABEL }, 0);
				dialog.open();
			}
		});
	}

	protected void showSuccessDialog() {
		String message = MessageFormat.format(Messages.AdvancedDebugServerConnectionTest_test_successfull,
				fCurrentHost);
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(message);
		// The question is asked only when more than one local address exists; otherwise a plain
		// information dialog is shown.
		if (getAllLocalHostsAddresses().length > 1) {
			stringBuilder.append('\n');
			stringBuilder.append(Messages.AdvancedDebugServerConnectionTest_some_IPs_seems_to_be_redundant);
			// list every local address other than the one that connected
			StringBuilder addresses = new StringBuilder();
			for (String address : getAllLocalHostsAddresses()) {
				if (!address.equals(fCurrentHost)) {
					// Example: addresses a, b and c with b connected give "'a', 'c'".
					addresses.append((addresses.length() != 0 ? ", " : "") + '\'' + address + '\'');
				}
			}
			stringBuilder.append(addresses.toString());
			stringBuilder.append(Messages.AdvancedDebugServerConnectionTest_would_you_like_to_remove_redundant_IPs);
			// syncExec blocks until the user answers, so fRemoveRedundant is set before this
			// method returns.
			fShell.getDisplay().syncExec(new Runnable() {
				public void run() {
					fRemoveRedundant = MessageDialog.openQuestion(fShell,
							PHPServerUIMessages.getString("DefaultDebugServerConnectionTest_testDebugServer"),
							stringBuilder.toString());
				}
			});
			return;
		}
		fShell.getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openInformation(fShell,
						PHPServerUIMessages.getString("DefaultDebugServerConnectionTest_testDebugServer"),
						stringBuilder.toString());
			}
		});
	}

	/**
	 * Uses the tunnel's port only when the server has tunnel settings and the default tunnel
	 * exists and is connected; otherwise it takes the global Zend debugger port.
	 */
	protected int getDebugPort() {
		TunnelConfiguration defaultTunnel = TunnelingManager.getDefaultTunnel();
		int port = -1;
		if (TunnelingManager.hasTunnelSettings(fServer) && defaultTunnel != null
				&& defaultTunnel.getTunnelingInitializer().isConnected()) {
			port = defaultTunnel.getTunnelingInitializer().getPort();
		} else {
			port = PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger");
			// a server specific port overrides the global one
			int customPort = ZendDebuggerSettingsUtil.getDebugPort(fServer.getUniqueId());
			if (customPort != -1) {
				port = customPort;
			}
		}
		return port;
	}
}
