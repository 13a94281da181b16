package com.weldevex.php.debug.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.debug.core.communication.AdvancedDebuggerCommunicationDaemon;
import com.weldevex.php.debug.internal.ui.launching.AdvancedDebugServerConnectionTest;
import com.weldevex.php.debug.internal.ui.tunneling.TunnelCompositeFragment;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.debug.ui.DebugServerConnectionTestRegistry;
import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsKind;
import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.debug.ui.wizards.DebuggerCompositeFragment;
import org.eclipse.php.internal.debug.ui.wizards.IDebuggerSettingsSection;
import org.eclipse.php.internal.debug.ui.wizards.ZendDebuggerSettingsSectionBuilder;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.server.ui.ServerEditDialog;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pages of a PHP server that the server's editor (a host) takes from their extension points:
 * The Tunneling page, the debugger's settings section (on the server dialog's Debugger page),
 * And the test of the debugger's connection that the section runs, against a loopback stand-in of
 * the server whose debugger connects back.
 */
class ServerDebugSettingsTest {

	/** The page or dialog that shows a fragment: keeps its last message. */
	static class Handler implements IControlHandler {
		String message;
		int type;

		public void setTitle(String title) {
		}

		public void setDescription(String description) {
		}

		public void setImageDescriptor(ImageDescriptor descriptor) {
		}

		public void setMessage(String message, int type) {
			this.message = message;
			this.type = type;
		}

		public void update() {
		}
	}

	private Shell shell;
	private final Handler handler = new Handler();
	/**
	 * All tests share this name, so each one that registers the server removes it in a finally.
	 * The last test runs the connection test against this address and expects no connection back.
	 */
	private final Server server = new Server("Debug test", "http://127.0.0.1:1");

	@BeforeEach
	void openShell() throws Exception {
		RunningPlatform.start();
		shell = new Shell();
		// FillLayout lets the single page under test take the whole shell.
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	/** The Tunneling page of the server dialog stores its tunnel, the password encrypted, on OK. */
	@Test
	void theTunnelingPageStoresTheTunnelWithTheEncryptedPassword() throws Exception {
		ServersManager.addServer(server);
		try {
			ServerEditDialog dialog = open();
			Control page = Dialogs.find(dialog.getShell(), c -> c instanceof TunnelCompositeFragment);
			// click toggles each checkbox and fires Selection, so each call enables exactly one
			// option.
			click(page, "Enable debug tunnel");
			click(page, "Connect automatically");
			click(page, "Send a user name and password");
			// Indices count the Text widgets inside the page in widget-tree order.
			text(page, 1).setText("dev");
			// Once user name and password are asked for, OK stays disabled while the password is
			// empty.
			assertFalse(ok(dialog).isEnabled(), "no password");
			text(page, 2).setText("pw");
			ok(dialog).notifyListeners(SWT.Selection, new Event());
			assertEquals("true", server.getAttribute("tunnelEnabled", null));
			assertEquals("true", server.getAttribute("autoConnectTunnel", null));
			assertEquals("dev", server.getAttribute("tunnelAuthUsername", null));
			String stored = server.getAttribute("tunnelAuthPassword", null);
			assertFalse(stored.contains("pw"));
			assertEquals("pw", ZCrypt.decrypt(stored));

			// Reopening the dialog rebuilds the page from the attributes that were just stored.
			dialog = open();
			page = Dialogs.find(dialog.getShell(), c -> c instanceof TunnelCompositeFragment);
			assertEquals("pw", text(page, 2).getText(), "the stored password is decrypted for editing");
			dialog.close();
		} finally {
			ServersManager.removeServer(server.getName());
		}
	}

	@Test
	void theDebuggerSectionChecksItsSettings() throws Exception {
		DebuggerSettingsWorkingCopy settings = new DebuggerSettingsWorkingCopy(server.getUniqueId(),
				DebuggerSettingsKind.PHP_SERVER);
		settings.setAttribute("clientIp", "127.0.0.1");
		settings.setAttribute("clientPort", "10137");
		// 4999 is one below the 5000 ms minimum, so the error shows as soon as the section is
		// built.
		settings.setAttribute("responseTimeout", "4999");
		// The debugger page has to exist for the section to build into, so a minimal fragment
		// serves. Its performOk always succeeds.
		CompositeFragment page = new CompositeFragment(shell, handler, true) {
			public String getId() {
				return "debugger";
			}

			public boolean performOk() {
				return true;
			}
		};
		page.setData(server);
		ServersManager.addServer(server);
		try {
			// The builder is picked from the extension point by its class name, so a missing
			// registration fails here with an AssertionError.
			ZendDebuggerSettingsSectionBuilder builder = (ZendDebuggerSettingsSectionBuilder) extension(
					"org.eclipse.php.debug.ui.debuggerSettingsSectionBuilders",
					ZendExtendedDebuggerSettingsSectionBuilder.class.getName());
			IDebuggerSettingsSection section = builder.build(page, page, settings);
			assertEquals("The response timeout must be at least 5000 ms", handler.message);
			assertEquals(IMessageProvider.ERROR, handler.type);
			settings.setAttribute("responseTimeout", "5s");
			// validate must be called again, because changing the working copy directly does not
			// trigger it.
			section.validate();
			assertEquals("The response timeout must be a number", handler.message);
			// Editing the text field revalidates and writes through to the working copy.
			text(page, 0).setText("");
			assertEquals("Enter a client IP", handler.message);
			assertEquals("", settings.getAttribute("clientIp"), "the section edits the server's debugger settings");
			assertTrue(section.canTest());
		} finally {
			ServersManager.removeServer(server.getName());
		}
	}

	@Test
	void theConnectionTestFindsTheClientIPThatTheServersDebuggerReaches() throws Exception {
		// This port was free when asked for. The daemon below listens on it and the server's
		// debugger connects back to it.
		int port = freePort();
		DebuggerSettingsWorkingCopy settings = new DebuggerSettingsWorkingCopy(server.getUniqueId(),
				DebuggerSettingsKind.PHP_SERVER);
		// Of the two client IPs, only the first is reachable. The test expects the user to be
		// offered dropping the second.
		settings.setAttribute("clientIp", "127.0.0.1, 127.0.0.2");
		settings.setAttribute("clientPort", String.valueOf(port));
		// Saved so the connection test reads these settings by the server's unique id.
		settings.save();
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> queries = new ArrayList<String>();
		web.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			Matcher m = Pattern.compile("debug_port=(\\d+)&debug_fastfile=1&debug_host=([^&]+)").matcher(query);
			if (m.find()) {
				// the server's debugger connects back to the IDE
				new Socket(m.group(2), Integer.parseInt(m.group(1))).close();
			}
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		web.start();
		// Reusing the unique id makes the saved debugger settings apply to this server.
		Server tested = new Server("Debug test", "http://127.0.0.1:" + web.getAddress().getPort(), server.getUniqueId());
		// the daemon that the settings section starts for a port of the server's own
		AbstractDebuggerCommunicationDaemon daemon = AdvancedDebuggerCommunicationDaemon.createDaemon(port);
		List<String> dialogs = new ArrayList<String>();
		// Message dialogs are answered and their text collected. The filter is removed in the
		// finally, so later tests see real dialogs.
		Listener answering = Dialogs.answerMessages(dialogs);
		try {
			AdvancedDebugServerConnectionTest test = (AdvancedDebugServerConnectionTest) DebugServerConnectionTestRegistry
					.getTests("org.eclipse.php.debug.core.zendDebugger")[0];
			test.testConnection(tested, shell);
			assertEquals("start_debug=1&debug_port=" + port
					+ "&debug_fastfile=1&debug_host=127.0.0.1&testConnection=true", queries.get(0));
			assertTrue(test.isSucceeded());
			assertEquals("127.0.0.1", test.getCurrentHost());
			assertTrue(dialogs.get(0).contains("connected to the IDE at 127.0.0.1")
					&& dialogs.get(0).contains("'127.0.0.2'"), dialogs.get(0));
			assertTrue(test.isRemoveRedundant(), "the user agreed to drop the other IP");
		} finally {
			Dialogs.stopAnswering(answering);
			// Stopping the daemon frees the port for other tests.
			daemon.stopListen();
			web.stop(0);
		}
	}

	@Test
	void theServerDialogShowsTheDebuggerSectionWithItsTest() throws Exception {
		ServersManager.addServer(server);
		ServerEditDialog dialog = open();
		try {
			Control page = Dialogs.find(dialog.getShell(), c -> c instanceof DebuggerCompositeFragment);
			assertEquals("127.0.0.1", text(page, 0).getText(), "the client IPs of the debugger's defaults");
			assertTrue(((Button) Dialogs.find((Composite) page, c -> c instanceof Button
					&& "Test Debugger".equals(((Button) c).getText()))).isEnabled());
			text(page, 1).setText("10200");
			ok(dialog).notifyListeners(SWT.Selection, new Event());
			// what a new start reads
			assertEquals("10200", InstanceScope.INSTANCE.getNode("org.eclipse.php.debug.core").node("debuggerSettings")
					.node(server.getUniqueId()).get("clientPort", null));
		} finally {
			dialog.close();
			ServersManager.removeServer(server.getName());
		}
	}

	@Test
	void aServerWhoseDebuggerDoesNotAnswerFailsTheTest() throws Exception {
		List<String> dialogs = new ArrayList<String>();
		Listener answering = Dialogs.answerMessages(dialogs);
		try {
			new AdvancedDebugServerConnectionTest().testConnection(server, shell);
			// The test answers on its own schedule, so this spins the event loop for up to 20000
			// ms until a message appears.
			assertTrue(Dialogs.spin(() -> !dialogs.isEmpty(), 20000));
			assertTrue(dialogs.get(0).contains("did not connect to the IDE"), dialogs.get(0));
		} finally {
			Dialogs.stopAnswering(answering);
		}
	}

	private ServerEditDialog open() {
		ServerEditDialog dialog = new ServerEditDialog(shell, server);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static Button ok(ServerEditDialog dialog) {
		return (Button) Dialogs.find(dialog.getShell(), c -> c instanceof Button && "OK".equals(((Button) c).getText()));
	}

	private static Object extension(String point, String className) throws Exception {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
			if (className.equals(element.getAttribute("class"))) {
				return element.createExecutableExtension("class");
			}
		}
		// Failing here gives a clear message instead of a null for the caller to trip on.
		throw new AssertionError(className + " is not registered at " + point);
	}

	private static void click(Control page, String label) {
		Button button = (Button) Dialogs.find((Shell) page.getShell(), c -> c instanceof Button
				&& label.equals(((Button) c).getText()) && isIn(c, page));
		assertNotNull(button, label);
		// setSelection fires no event, so the new state is set first and Selection is fired by
		// hand for the listeners to read it.
		button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Text text(Control page, int index) {
		List<Control> texts = new ArrayList<Control>();
		// add returns true, so the negation keeps the predicate false. find then visits every Text
		// and collects them in visit order. An index past the count throws
		// IndexOutOfBoundsException.
		Dialogs.find((Shell) page.getShell(), c -> c instanceof Text && isIn(c, page) && !texts.add(c));
		return (Text) texts.get(index);
	}

	private static boolean isIn(Control control, Control page) {
		// The page itself counts as inside.
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == page) {
				return true;
			}
		}
		return false;
	}

	static int freePort() throws Exception {
		// The socket is closed on return, so the port is free again for the caller to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
