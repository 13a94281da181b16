package com.weldevex.php.debug.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.debug.core.launch.PHPWebScriptLaunchDelegate;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The PHP script launch tab's choice between the PHP executable and a PHP server, on the launch
 * configuration that the tab edits as the launch dialog drives it.
 */
class LaunchTabsTest {

	private Shell shell;
	private ILaunchConfigurationWorkingCopy configuration;

	@BeforeEach
	void openShell() throws Exception {
		RunningPlatform.start();
		shell = new Shell();
		// A working copy with no container, so the tab edits it in memory only.
		configuration = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
				"com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType").newInstance(null, "tabs");
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	@Test
	void theScriptRunsOnTheChosenServer() throws Exception {
		// All servers are removed to test the empty case and are added back in the finally block.
		Server[] defined = ServersManager.getServers();
		for (Server s : defined) {
			ServersManager.removeServer(s.getName());
		}
		PHPServersComboBlock noServers = new PHPServersComboBlock(false);
		noServers.createControl(shell);
		noServers.selectDefaultServer();
		// With no server defined, the selection is the empty string, not null.
		assertEquals("", noServers.getSelectedServer(), "no server to choose");

		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> requests = new CopyOnWriteArrayList<String>();
		web.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath() + '?' + exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		web.start();
		Server server = new Server("Tab test", "http://127.0.0.1:" + web.getAddress().getPort());
		ServersManager.addServer(server);
		try {
			ExtendedPHPExecutableLaunchTab tab = new ExtendedPHPExecutableLaunchTab();
			tab.createControl(shell);
			// The defaults are set and then read back into the tab, as the launch dialog does.
			tab.setDefaults(configuration);
			tab.initializeFrom(configuration);
			Button onServer = radio("PHP server");
			assertFalse(onServer.getSelection(), "the PHP executable at first");
			// Setting a radio button in code neither clears the others nor sends an event, so the
			// executable button is cleared by hand and the Selection event is sent to the tab.
			radio("PHP executable").setSelection(false);
			onServer.setSelection(true);
			onServer.notifyListeners(SWT.Selection, new Event());
			((Text) Dialogs.find(shell, c -> c instanceof Text)).setText("/proj/index.php");
			tab.performApply(configuration);
			// Choosing a server switches the configuration to the web script delegate and stores
			// the server's name under "name".
			assertEquals(PHPWebScriptLaunchDelegate.class.getName(), configuration.getAttribute(
					"configurationDelegateClass", ""));
			assertEquals("Tab test", configuration.getAttribute("name", ""));

			new PHPWebScriptLaunchDelegate().launch(configuration, ILaunchManager.DEBUG_MODE, new Launch(
					configuration, ILaunchManager.DEBUG_MODE, null), null);
			// The launch requests the file's path on the chosen server, with start_debug=1 first
			// in the query.
			assertTrue(requests.get(0).startsWith("/proj/index.php?start_debug=1&debug_port="), requests.get(0));
		} finally {
			// The test's server goes before the earlier servers come back, so the server list is
			// left as it was found.
			ServersManager.removeServer(server.getName());
			for (Server s : defined) {
				ServersManager.addServer(s);
			}
			web.stop(0);
		}
	}

	private Button radio(String label) {
		Control found = Dialogs.find(shell, c -> c instanceof Button && label.equals(((Button) c).getText()));
		return (Button) found;
	}
}
