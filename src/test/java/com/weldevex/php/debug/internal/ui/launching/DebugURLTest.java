package com.weldevex.php.debug.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.debug.core.communication.AdvancedDebuggerCommunicationDaemon;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Debug and Profile URL dialogs check the URL, remember it, check that the debugger listens
 * and start the session with the page's server (a loopback stand-in).
 */
class DebugURLTest {

	private HttpServer web;
	private final List<String> queries = new CopyOnWriteArrayList<String>();
	private int port;
	private Shell parent;

	@BeforeEach
	void startServer() throws Exception {
		RunningPlatform.start();
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		web.start();
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("org.eclipse.php.debug.core.debugPort", String.valueOf(port));
		parent = new Shell();
	}

	@AfterEach
	void stopServer() {
		parent.dispose();
		web.stop(0);
		System.clearProperty("org.eclipse.php.debug.core.debugPort");
	}

	@Test
	void profilesAPageThroughTheDebugger() throws Exception {
		AbstractDebuggerCommunicationDaemon debugger = AdvancedDebuggerCommunicationDaemon.createDaemon(port);
		try {
			DebugURLDialog dialog = open(true);
			Combo url = (Combo) Dialogs.find(dialog.getShell(), c -> c instanceof Combo);
			Button profile = button(dialog, "Profile");
			url.setText("127.0.0.1/index.php");
			assertFalse(profile.isEnabled(), "not a URL");
			String page = "http://127.0.0.1:" + web.getAddress().getPort() + "/index.php?id=7";
			url.setText(page);
			assertTrue(profile.isEnabled());
			profile.notifyListeners(SWT.Selection, new Event());
			assertNull(dialog.getShell(), "closed once the session started");
			assertTrue(Dialogs.spin(() -> !queries.isEmpty(), 10000));
			assertTrue(queries.get(0).startsWith("id=7&start_profile=1&debug_port=" + port + "&debug_host=127.0.0.1"
					+ "&debug_session_id="), queries.get(0));
			assertTrue(queries.get(0).contains("&original_url=http%3A%2F%2F127.0.0.1"));
			assertTrue(DebugURL.getURLMap().containsKey(page));
		} finally {
			debugger.stopListen();
		}
	}

	@Test
	void aDebuggerThatDoesNotListenKeepsTheDialogOpen() throws Exception {
		List<String> dialogs = new CopyOnWriteArrayList<String>();
		Listener answering = Dialogs.answerMessages(dialogs);
		try {
			DebugURLDialog dialog = open(false);
			((Combo) Dialogs.find(dialog.getShell(), c -> c instanceof Combo)).setText("http://127.0.0.1:9/x.php");
			button(dialog, "Debug").notifyListeners(SWT.Selection, new Event());
			assertTrue(Dialogs.spin(() -> !dialogs.isEmpty(), 10000));
			assertTrue(dialogs.get(0).contains("does not listen on port " + port + ":"), dialogs.get(0));
			assertFalse(dialog.getShell().isDisposed());
			dialog.close();
		} finally {
			Dialogs.stopAnswering(answering);
		}
	}

	/** The five URLs used last are kept, with their options, for the dialog's list. */
	@Test
	void remembersTheLatestFiveURLs() {
		for (int i = 1; i <= 6; i++) {
			String query = DebugURL.launch("http://127.0.0.1/page" + i + ".php", false, i == 6, true, false, null, false);
			assertEquals(i == 6, query.contains("&debug_stop=1"));
		}
		String kept = DebugUiPlugin.getDefault().getPluginPreferences().getString("urlDialogMRUList");
		assertFalse(kept.contains("page1.php"));
		assertTrue(kept.contains("page2.php") && kept.contains("page6.php\u00050\u0005\u0005false\u0005true\u0005"), kept);
	}

	/** Run > Debug URL... and Profile URL... open within the trial and refuse once it has run out. */
	@Test
	void theURLActionsNeedALicenseOrTrialDays() throws Exception {
		Path store = Path.of(System.getProperty("user.home"), ".weldevex", "license.properties");
		String saved = Files.readString(store);
		List<String> opened = new CopyOnWriteArrayList<String>();
		List<String> refused = new CopyOnWriteArrayList<String>();
		Listener answering = Dialogs.answerMessages(refused);
		Listener closing = event -> {
			if (event.widget.getData() instanceof DebugURLDialog) {
				Shell dialog = (Shell) event.widget;
				opened.add(((Button) Dialogs.find(dialog, c -> c instanceof Button
						&& List.of("Debug", "Profile").contains(((Button) c).getText()))).getText());
				dialog.getDisplay().asyncExec(dialog::close);
			}
		};
		parent.getDisplay().addFilter(SWT.Show, closing);
		try {
			RunningPlatform.inWorkbench(window -> {
				runFromRunMenu(window);
				Files.writeString(store, saved.replaceAll("trialStart=\\d+", "trialStart="
						+ (System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000)));
				runFromRunMenu(window);
			});
		} finally {
			Files.writeString(store, saved);
			parent.getDisplay().removeFilter(SWT.Show, closing);
			Dialogs.stopAnswering(answering);
		}
		assertEquals(List.of("Debug", "Profile"), opened);
		assertEquals(2, refused.size());
		assertTrue(refused.get(0).contains("needs a license"), refused.get(0));
	}

	private static void runFromRunMenu(IWorkbenchWindow window) {
		for (MenuItem top : window.getShell().getMenuBar().getItems()) {
			if ("Run".equals(top.getText().replace("&", ""))) {
				top.getMenu().notifyListeners(SWT.Show, new Event());
				for (String label : List.of("Debug URL...", "Profile URL...")) {
					for (MenuItem item : top.getMenu().getItems()) {
						if (label.equals(item.getText().replace("&", ""))) {
							item.notifyListeners(SWT.Selection, new Event());
						}
					}
				}
			}
		}
	}

	private DebugURLDialog open(boolean isProfile) {
		DebugURLDialog dialog = new DebugURLDialog(parent, isProfile);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Dialogs.spin(() -> false, 200);
		return dialog;
	}

	private static Button button(DebugURLDialog dialog, String label) {
		return (Button) Dialogs.find(dialog.getShell(), c -> c instanceof Button && label.equals(((Button) c).getText()));
	}
}
