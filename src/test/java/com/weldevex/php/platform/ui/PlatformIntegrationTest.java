package com.weldevex.php.platform.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.platform.ui.actions.OpenPlatformGUIAction;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;
import com.weldevex.php.platform.ui.eventsModel.store.EventsRange;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;
import com.weldevex.php.platform.ui.eventsView.ViewPreferencesDialog;
import com.weldevex.php.platform.ui.eventsView.viewer.EventsTreeTableViewer;
import com.weldevex.php.platform.ui.serversEditor.PlatformCompositeFragment;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.server.ui.ServerEditDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The platform server integration against a loopback stand-in of the server's web services: the
 * events list and its filter preferences, acting on an event, the settings of a PHP server, and the
 * server whose GUI opens.
 */
class PlatformIntegrationTest {

	/**
	 * The server's web services as the tests need them: SOAP answers from the events given, for one
	 * user by HTTP basic authentication, and the status page that says they are installed. It keeps the
	 * requests' bodies.
	 */
	static class LoopbackPlatformServer implements AutoCloseable {
		/**
		 * The server answers on its own dispatcher thread while the test thread reads through
		 * last(), so the list must stay safe to read while it is being appended to.
		 */
		final List<String> requests = new CopyOnWriteArrayList<String>();
		private final HttpServer http;
		private final String authorization;
		private final String[][] events;

		LoopbackPlatformServer(String user, String password, String[]... events) throws IOException {
			// Only this exact header passes the check in handle(). For example, "dev" and "pw"
			// give "Basic ZGV2OnB3".
			this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
			this.events = events;
			// Port 0 lets the system pick a free port, and url() reads it back, so parallel runs
			// never clash on a fixed port.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// A single context at "/" takes every path, both the status page and the SOAP
			// endpoint.
			http.createContext("/", this::handle);
			http.start();
		}

		String url() {
			return "http://127.0.0.1:" + http.getAddress().getPort();
		}

		private void handle(HttpExchange exchange) throws IOException {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The status page is answered without credentials and is not recorded, so requests and
			// last() only ever see SOAP calls.
			if (exchange.getRequestURI().getPath().endsWith("/server/checkWebServices.php")) {
				answer(exchange, 200, "text/plain", "0\n");
				return;
			}
			// The body is recorded before the credentials are checked, so a rejected call can
			// still be found by last().
			requests.add(body);
			// A request with no Authorization header yields null, which never equals the expected
			// value, so it gets the SOAP fault with status 500 as well.
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				answer(exchange, 500, "text/xml", envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
						+ "<faultstring>You must be logged in</faultstring></SOAP-ENV:Fault>"));
				return;
			}
			// This takes the first element after the SOAP body, dropping any namespace prefix. For
			// example, "<SOAP-ENV:Body><ns1:getEvents ...>" gives "getEvents". A body with no such
			// element makes group(1) throw.
			Matcher operation = Pattern.compile("Body>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
			operation.find();
			String name = operation.group(1);
			String result;
			switch (name) {
			case "getVersion":
				result = "<return xsi:type=\"xsd:string\">1.0.1</return>";
				break;
			case "getEventsCount":
				// The count always equals the number of events given, which is what getTotal() is
				// checked against.
				result = "<return xsi:type=\"xsd:int\">" + events.length + "</return>";
				break;
			case "getEvents":
				StringBuilder items = new StringBuilder();
				// Each event array holds id, type, severity, status and url, in that order. Every
				// other field is the same for all events; for example, number_of_occurences is
				// always 4.
				for (String[] e : events) {
					items.append("<item xsi:type=\"ns1:EventDetails\">").append(field("id", "integer", e[0]))
							.append(field("type", "string", e[1])).append(field("severity", "string", e[2]))
							.append(field("status", "string", e[3])).append(field("url", "string", e[4]))
							.append(field("vhost", "string", "localhost")).append(field("location", "string", "/index.php"))
							.append(field("function_name", "string", "main")).append(field("source_file", "string", "/var/www/index.php"))
							.append(field("source_line", "integer", "3")).append(field("first_occurence", "integer", "1000"))
							.append(field("last_occurence", "integer", "2000")).append(field("number_of_occurences", "integer", "4"))
							.append(field("aggregation_hint", "string", "")).append("</item>");
				}
				// The length in arrayType has to agree with the number of items appended above.
				result = "<return xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"ns1:EventDetails[" + events.length + "]\">"
						+ items + "</return>";
				break;
			case "getFilterOptions":
				result = "<return xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"ns1:FilterOptions[1]\">"
						+ "<item xsi:type=\"ns1:FilterOptions\">" + field("key", "string", "web1") + field("value", "string", "web1")
						+ "</item></return>";
				break;
			// Other operations, such as debugEvent, get an empty response element. The call still
			// succeeds and is only recorded.
			default:
				result = "";
			}
			// The response element is the operation's name plus "Response", for example
			// getEventsResponse.
			answer(exchange, 200, "text/xml", envelope("<ns1:" + name + "Response>" + result + "</ns1:" + name + "Response>"));
		}

		/**
		 * For example, field("id", "integer", "7") gives <id xsi:type="xsd:integer">7</id>. The
		 * value is inserted as it is, so it must hold no XML markup.
		 */
		private static String field(String name, String type, String value) {
			return "<" + name + " xsi:type=\"xsd:" + type + "\">" + value + "</" + name + ">";
		}

		/**
		 * The envelope declares every prefix that field() and handle() use: SOAP-ENV, SOAP-ENC,
		 * xsd, xsi and ns1.
		 */
		private static String envelope(String body) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
					+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:ns1=\"urn:platform\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
		}

		private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
			// The exact length is sent before the body, and closing the stream ends the exchange.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}

		/**
		 * The search runs newest first, so a test sees the latest call. The trailing space in the
		 * match needs the opening tag to carry attributes and keeps "getEvents" from matching
		 * "getEventsCount". The result is null when no such call was made.
		 */
		String last(String operation) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).contains(":" + operation + " ")) {
					return requests.get(i);
				}
			}
			return null;
		}

		@Override
		public void close() {
			http.stop(0);
		}
	}

	private Shell shell;
	private LoopbackPlatformServer platform;
	private final List<Server> servers = new ArrayList<Server>();
	private IPreferenceStore store;

	@BeforeEach
	void start() throws Exception {
		RunningPlatform.start();
		shell = new Shell();
		// Event 7 has severity 1 and status open; event 8 has severity 0 and status closed. Only
		// user "dev" with password "pw" is let in, which server() relies on.
		platform = new LoopbackPlatformServer("dev", "pw", new String[] { "7", "php_error", "1", "open", "/index.php" },
				new String[] { "8", "slow_query", "0", "closed", "/list.php" });
		// The plug-in's store is shared by all tests, so stop() resets every filter key the tests
		// set.
		store = PlatformUIPlugin.getInstance().getPreferenceStore();
	}

	@AfterEach
	void stop() {
		shell.dispose();
		platform.close();
		// Servers are removed by name so that ServersManager keeps none of them into the next
		// test.
		servers.forEach(s -> ServersManager.removeServer(s.getName()));
		for (String key : new String[] { "severity_filter_key", "events_from_filter_key", "event_types_filter_key",
				"server_filter_name", "server_filter_is_selected" }) {
			store.setToDefault(key);
		}
	}

	/** A PHP server kept by the IDE whose platform is the loopback one, under a name of the test's. */
	private Server server(String name, String password) {
		// Every server points at the loopback server and logs in as "dev". Any password other than
		// "pw" fails authentication.
		Server server = new Server(name, platform.url());
		server.setAttribute("platform_gui_path", "/platform");
		server.setAttribute("platform_username", "dev");
		// The password is kept encrypted with ZCrypt, the same way the server page stores it.
		server.setAttribute("platform_password", ZCrypt.encrypt(password));
		ServersManager.addServer(server);
		servers.add(server);
		return server;
	}

	@Test
	void theEventsOfAServerAreFetchedWithTheStoredFilters() throws Exception {
		store.setValue("severity_filter_key", "1");
		EventsRange range = ZPlatformStoreController.getInstance().fetchEvents(server("Events", "pw").getName(), 0);

		assertEquals(2, range.getEvents().length);
		EventDetailsAdapter first = new EventDetailsAdapter(range.getEvents()[0]);
		assertEquals("7", first.getId());
		assertEquals("Severe", first.getSeverityLabel());
		assertEquals("Open", first.getStatusLabel());
		assertEquals("/index.php", first.getUrl());
		assertEquals("4", first.getNumberOfOccurrences());
		assertEquals(2, ZPlatformStoreController.getInstance().getTotal());
		String request = platform.last("getEvents");
		// The stored severity filter has to travel in the getEvents request.
		assertTrue(request.contains(">severity<") && request.contains(">1<"), request);
		assertTrue(request.contains(">100<"), "the default limit of the events: " + request);
	}

	@Test
	void aWrongPasswordIsReportedAsWrongCredentials() throws Exception {
		List<PlatformExceptionHandler> errors = new ArrayList<PlatformExceptionHandler>();
		// The error handler arrives as the source of a property change event, not as a thrown
		// exception.
		IPropertyChangeListener listener = event -> errors.add((PlatformExceptionHandler) event.getSource());
		ModelViewController.getInstance().addPropertyChangeListener(listener);
		try {
			// A failed login makes fetchEvents return null and report the error to the listeners.
			assertEquals(null, ZPlatformStoreController.getInstance().fetchEvents(server("Wrong", "nope").getName(), 0));
		} finally {
			// The controller is shared, so a listener left behind would collect the errors of
			// later tests.
			ModelViewController.getInstance().removePropertyChangeListener(listener);
		}
		assertEquals(1, errors.size());
		assertEquals(PlatformExceptionHandler.codeBadCredentials, errors.get(0).getCode());
		assertEquals("Wrong user name or password", errors.get(0).getMessage());
	}

	@Test
	void theFiltersDialogStoresTheChosenSourceAndSeverity() throws Exception {
		ZPlatformStoreController controller = ZPlatformStoreController.getInstance();
		String name = server("Filters", "pw").getName();
		// The fetch comes before the dialog opens, so the controller already knows the server
		// whose platform servers the dialog lists.
		controller.fetchEvents(name, 0);
		ViewPreferencesDialog dialog = new ViewPreferencesDialog(shell, controller);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Table servers = (Table) Dialogs.find(dialog.getShell(), c -> c instanceof Table);
		// The table fills after the dialog opens, so this waits up to 5000 ms for the single entry
		// "web1" from getFilterOptions.
		assertTrue(Dialogs.spin(() -> servers.getItemCount() == 1, 5000), "the platform's servers are listed");
		select(dialog.getShell(), "Severe", "Severe");
		select(dialog.getShell(), "All Sources", "Database");
		((Button) Dialogs.find(dialog.getShell(), c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText())))
				.notifyListeners(SWT.Selection, new Event());

		assertEquals("1", store.getString("severity_filter_key"));
		// "Database" is stored as 2, and its event types are database_error and slow_query,
		// without php_error.
		assertEquals(2, store.getInt("events_from_filter_key"));
		// The reload sends a new getEvents request carrying the stored filters.
		controller.reloadEvents(name);
		String request = platform.last("getEvents");
		assertTrue(request.contains(">database_error<") && request.contains(">slow_query<"), request);
		assertFalse(request.contains(">php_error<"), request);
		assertTrue(request.contains(">web1<"), "the chosen server of the platform: " + request);
	}

	/** The stored event type is not offered for the stored source: OK still stores the other settings. */
	@Test
	void theFiltersDialogStoresWhenTheStoredTypeIsNotOffered() throws Exception {
		ZPlatformStoreController controller = ZPlatformStoreController.getInstance();
		controller.fetchEvents(server("Offered", "pw").getName(), 0);
		// The stored source is 2 (Database), and php_error is not among that source's types.
		store.setValue("events_from_filter_key", 2);
		store.setValue("event_types_filter_key", "php_error");
		ViewPreferencesDialog dialog = new ViewPreferencesDialog(shell, controller);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Table servers = (Table) Dialogs.find(dialog.getShell(), c -> c instanceof Table);
		assertTrue(Dialogs.spin(() -> servers.getItemCount() == 1, 5000), "the platform's servers are listed");
		select(dialog.getShell(), "Severe", "Severe");
		((Button) Dialogs.find(dialog.getShell(), c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText())))
				.notifyListeners(SWT.Selection, new Event());

		assertEquals("1", store.getString("severity_filter_key"));
		assertEquals("php_error", store.getString("event_types_filter_key"));
	}

	/** A refresh that starts over for a server whose events were never fetched fetches them from the start. */
	@Test
	void aRefreshOfAServerWithNoCachedEventsFetchesThemFromTheStart() throws Exception {
		EventsRange range = ZPlatformStoreController.getInstance().refreshRange(server("Fresh", "pw").getName(), true, false, 0, 0);

		assertEquals(2, range.getEvents().length);
	}

	/** Selects the item of the combo that has the given item, as a user does. */
	private static void select(Shell shell, String comboItem, String item) {
		// This uses the first combo that offers comboItem. select() fires no event, so the
		// Selection listeners are notified by hand.
		Combo combo = (Combo) Dialogs.find(shell, c -> c instanceof Combo && ((Combo) c).indexOf(comboItem) >= 0);
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void debugEventAsksTheServerToDebugTheSelectedEvent() throws Exception {
		String name = server("Debug", "pw").getName();
		ZPlatformStoreController controller = ZPlatformStoreController.getInstance();
		EventsRange range = controller.fetchEvents(name, 0);
		EventsTreeTableViewer viewer = new EventsTreeTableViewer();
		viewer.createPartControl(null, shell);
		// The tree fills only after the model receives the events, hence the wait.
		ModelViewController.getInstance().setEvents(range.getEvents());
		assertTrue(Dialogs.spin(() -> viewer.getTreeViewer().getTree().getItemCount() == 2, 5000));

		// Item 1 is event 8 in fetch order, so the request has to carry id 8.
		viewer.getTreeViewer().getTree().setSelection(viewer.getTreeViewer().getTree().getItem(1));
		MenuItem debug = viewer.getMenuItems()[0];
		assertEquals("Debug Event", debug.getText());
		debug.notifyListeners(SWT.Selection, new Event());

		String request = platform.last("debugEvent");
		assertTrue(request.contains(">8<"), "the event's id: " + request);
		assertTrue(request.contains(">127.0.0.1<") && request.contains(">10137<"), "the debugger's host and port: " + request);
	}

	@Test
	void theServerPageStoresThePlatformSettingsAndChecksThePath() throws Exception {
		Server server = server("Settings", "");
		ServerEditDialog dialog = new ServerEditDialog(shell, server);
		dialog.setBlockOnOpen(false);
		dialog.open();
		PlatformCompositeFragment page = (PlatformCompositeFragment) Dialogs.find(dialog.getShell(),
				c -> c instanceof PlatformCompositeFragment);
		Button enable = (Button) Dialogs.find(page, c -> c instanceof Button && ((Button) c).getText().startsWith("Enable"));
		enable.setSelection(true);
		// setSelection fires no event, so the page only reacts once it is notified.
		enable.notifyListeners(SWT.Selection, new Event());
		Button useDefault = (Button) Dialogs.find(page, c -> c instanceof Button && ((Button) c).getText().startsWith("Use the default"));
		useDefault.setSelection(false);
		useDefault.notifyListeners(SWT.Selection, new Event());
		List<Text> texts = new ArrayList<Text>();
		// The predicate always returns false, so find visits every control and collects the Text
		// fields in order: path, user name, password.
		Dialogs.find(page, c -> c instanceof Text && texts.add((Text) c) && false);
		texts.get(0).setText("platform");
		// A path that does not start with / or \ is refused, and the page stays incomplete.
		assertEquals("The GUI path must start with / or \\", dialog.getMessage());
		assertFalse(page.isComplete());
		texts.get(0).setText("/gui");
		texts.get(1).setText("admin");
		texts.get(2).setText("secret");
		assertTrue(page.isComplete());
		// as OK has it (the dialog's Debugger page needs the workbench to store its own)
		assertTrue(page.performOk());
		dialog.close();

		assertEquals("true", server.getAttribute("platform_enabled", null));
		assertEquals("/gui", server.getAttribute("platform_gui_path", null));
		assertEquals("false", server.getAttribute("platform_default_gui", null));
		assertEquals("admin", server.getAttribute("platform_username", null));
		assertEquals("secret", ZCrypt.decrypt(server.getAttribute("platform_password", null)));
		// The stored value is encrypted, so the plain password never appears in it.
		assertFalse(server.getAttribute("platform_password", null).contains("secret"));
	}

	@Test
	void theGuiMenuListsThePlatformServersAndKeepsTheChosenOne() throws Exception {
		server("GUI one", "pw");
		// A server whose platform is disabled is left out of the menu.
		server("GUI off", "pw").setAttribute("platform_enabled", "false");
		OpenPlatformGUIAction action = new OpenPlatformGUIAction();
		List<String> items = new ArrayList<String>();
		for (MenuItem item : action.getMenu(shell).getItems()) {
			items.add(item.getText());
			if (item.getText().equals("GUI one")) {
				// Choosing an item stores that server as the next default.
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		assertTrue(items.contains("GUI one") && !items.contains("GUI off"), items.toString());
		assertEquals("PHP Servers...", items.get(items.size() - 1));
		// The action is disposed before a new one reads the stored choice.
		action.dispose();

		for (MenuItem item : new OpenPlatformGUIAction().getMenu(shell).getItems()) {
			assertEquals(item.getText().equals("GUI one"), item.getSelection(), "the chosen server is the next default");
		}
	}
}
