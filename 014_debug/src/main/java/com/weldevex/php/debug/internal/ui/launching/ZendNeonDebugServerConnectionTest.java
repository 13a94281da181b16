/*
 * Builds the URL that tests a debug server connection. It joins the server URL, a placeholder
 * script path from preferences, and a query that asks for a debug session with its port, host and
 * a test flag. The port comes from the default tunnel when the server has tunnel settings and that
 * tunnel is connected, and otherwise from the debugger's configured port.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;

import org.eclipse.core.runtime.Platform;
import org.eclipse.php.debug.ui.IDebugServerConnectionTest;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;

/**
 * This class implements the test connection to a debug server.
 */
public class ZendNeonDebugServerConnectionTest extends AdvancedDebugServerConnectionTest implements IDebugServerConnectionTest {

	protected String generateDebugQuery(String host) {
		String urlToDebug = "";
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(this.fURL);

		String dummyFile = Platform.getPreferencesService().getString("com.weldevex.php.debug.core", "debugDummyFile", "", null);
		// Makes the preference a path; for example, "test.php" becomes "/test.php".
		if (!dummyFile.startsWith("/")) {
			dummyFile = new StringBuilder().append("/").append(dummyFile).toString();
		}
		queryBuilder.append(dummyFile).append("?start_debug=1&debug_port=");
		int port = 0;
		TunnelConfiguration defaultTunnel = TunnelingManager.getDefaultTunnel();
		// The tunnel port is used only when all three checks pass; otherwise the plugin's debug
		// port for this debugger ID applies.
		if (TunnelingManager.hasTunnelSettings(fServer) && defaultTunnel != null && defaultTunnel.getTunnelingInitializer().isConnected()) {
			port = defaultTunnel.getTunnelingInitializer().getPort();
		} else {
			port = PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger");
		}
		queryBuilder.append(port);
		queryBuilder.append("&debug_fastfile=1&debug_host=");
		// The host is appended without URL encoding, followed by the flag that marks the request
		// as a test.
		queryBuilder.append(new StringBuilder().append(host).append("&testConnection=true").toString());
		urlToDebug = queryBuilder.toString();
		return urlToDebug;
	}


}
