package com.weldevex.php.testservice.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.RequestParameter;
import com.weldevex.php.testservice.core.RequestParameters;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Test Service view's tester sends the request that the view's form describes to a loopback server. */
class ServiceTesterTest {

	/**
	 * One line per handled request: method, URI, Content-Type and body. Each test takes its own
	 * line with remove(0), so a test that sends without removing leaves a stale line for the next
	 * one.
	 */
	private static HttpServer server;
	private static final List<String> seen = new ArrayList<String>();
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile.
	 */
	private static volatile String authorization;

	@BeforeAll
	static void start() throws Exception {
		RunningPlatform.start();
		// Port 0 lets the system choose a free port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			authorization = exchange.getRequestHeaders().getFirst("Authorization");
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			// The answer holds markup characters and a null member, so the formatter must keep
			// both as they were sent.
			byte[] answer = "{\"id\":5,\"name\":\"Ann <a='b'&c>\",\"auth\":null}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(201, answer.length);
			exchange.getResponseBody().write(answer);
			// Closing ends the exchange; the client's read of the answer finishes only after this.
			exchange.close();
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/** Route, query and header values and the typed body go out; the answer comes back with its status and headers, its JSON as sent, null members too. */
	@Test
	void sendsTheRequestOfTheForm() throws Exception {
		// ":id" is a route placeholder and the bracketed part an optional segment; with id 5 the
		// path becomes /users/5/edit.
		TestRequest request = new TestRequest(url("/users/:id[/edit]"), HttpMethod.PATCH);
		request.setRequestParameters(parameters(param("id", "5", "route"), param("q", "a b", "query"),
				param("name", "ignored", "body")));
		request.setHeaders(Map.of("Content-Type", "application/json"));
		request.setBody("{\"name\": \"Ann\"}");
		TestResult result = new ServiceTester().test(request);

		assertNull(result.getError());
		// The space in the query value goes out encoded as "+".
		assertEquals("PATCH /users/5/edit?q=a+b application/json {\"name\": \"Ann\"}", seen.remove(0));
		assertEquals(201, result.getCode());
		assertTrue(result.toString().startsWith("201 Created\n"), result.toString());
		// The content type comes back with the leading space after the header's colon.
		assertEquals(" application/json", result.getContentType());
		assertEquals("{\n  \"id\": 5,\n  \"name\": \"Ann <a='b'&c>\",\n  \"auth\": null\n}",
				new ResponseFormatter(new ColorManager()).format(result.getRawResult(), result.getContentType()));
	}

	/** Without a typed body the body parameters are sent, as JSON or form fields by Content-Type; an unset optional segment is left out. */
	@Test
	void buildsTheBodyFromItsParametersWithoutATypedOne() throws Exception {
		TestRequest json = new TestRequest(url("/users[/:id]"), HttpMethod.POST);
		// An empty id drops the optional segment and an empty body parameter is left out; the
		// quote in the name is escaped in the JSON.
		json.setRequestParameters(parameters(param("id", "", "route"), param("name", "A\"n", "body"), param("age", "", "body")));
		new ServiceTester().test(json);
		assertEquals("POST /users application/json; charset=UTF-8 {\"name\":\"A\\\"n\"}", seen.remove(0));

		TestRequest form = new TestRequest(url("/users"), HttpMethod.PUT);
		form.setRequestParameters(parameters(param("name", "A n", "body")));
		// The header name is lower case here and is still recognised.
		form.setHeaders(Map.of("content-type", "application/x-www-form-urlencoded"));
		new ServiceTester().test(form);
		assertEquals("PUT /users application/x-www-form-urlencoded name=A+n", seen.remove(0));

		TestRequest get = new TestRequest(url("/users"), HttpMethod.GET);
		get.setRequestParameters(parameters(param("name", "x", "body")));
		get.setBody("text");
		new ServiceTester().test(get);
		// Neither the typed body nor the body parameters are sent, and no Content-Type goes out,
		// so the handler records "null".
		assertEquals("GET /users null ", seen.remove(0), "a GET carries no body");
	}

	/** A JSON Content-Type with a charset still gets the body parameters as JSON. */
	@Test
	void aJsonContentTypeWithACharsetGetsAJsonBody() throws Exception {
		TestRequest json = new TestRequest(url("/users"), HttpMethod.POST);
		json.setRequestParameters(parameters(param("name", "Ann", "body")));
		json.setHeaders(Map.of("Content-Type", "application/json; charset=UTF-8"));
		new ServiceTester().test(json);
		assertEquals("POST /users application/json; charset=UTF-8 {\"name\":\"Ann\"}", seen.remove(0));
	}

	/** No server at the address: the result says so instead of an answer. */
	@Test
	void reportsAServerThatIsNotThere() throws Exception {
		int port;
		// Closing the socket frees the port, so nothing listens at it when the request is made.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		TestResult result = new ServiceTester().test(new TestRequest("http://127.0.0.1:" + port + "/", HttpMethod.GET));
		assertTrue(result.getError().startsWith("Connection error: "), result.getError());
		// With an error the result has no text.
		assertEquals("", result.toString());
	}

	/** In the view: a header typed without a line break, then "Authentication required": the Authorization header is a line of its own and is sent. */
	@Test
	void theViewSendsTheAuthorizationAfterATypedHeader() throws Exception {
		RunningPlatform.inWorkbench(window -> {
			window.getActivePage().showView(TestServiceViewPart.ID);
			Shell view = window.getShell();
			StyledText headers = (StyledText) Dialogs.find(view, c -> c instanceof StyledText && ((StyledText) c).getText().startsWith("Content-Type"));
			headers.setText("X-Test: yes");
			Display display = view.getDisplay();
			// The authentication dialog is caught by the Show filter. Filling it is posted with
			// asyncExec so it runs once the dialog's own loop is running.
			Listener login = event -> {
				if (event.widget.getData() instanceof TestViewAuthenticateDialog) {
					Shell dialog = (Shell) event.widget;
					display.asyncExec(() -> {
						Text user = (Text) Dialogs.find(dialog, c -> c instanceof Text);
						user.setText("a");
						// The entry is followed by the KeyUp a typed key would send.
						user.notifyListeners(SWT.KeyUp, new Event());
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					});
				}
			};
			display.addFilter(SWT.Show, login);
			Button authentication = (Button) Dialogs.find(view, c -> c instanceof Button && "Authentication required".equals(((Button) c).getText()));
			authentication.setSelection(true);
			authentication.notifyListeners(SWT.Selection, new Event());
			// Removed right away so later Show events are not answered.
			display.removeFilter(SWT.Show, login);
			assertEquals("X-Test: yes\nAuthorization: Basic YTo=", headers.getText());

			Text address = (Text) Dialogs.find(view, c -> c instanceof Text && ((Text) c).getText().equals("http://"));
			address.setText(url("/secret"));
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			// Enter in the address field sends the request. It completes asynchronously, so the
			// display is spun for up to 5000 ms until the server has seen it.
			address.notifyListeners(SWT.KeyUp, enter);
			assertTrue(Dialogs.spin(() -> !seen.isEmpty(), 5000));
			assertTrue(seen.remove(0).startsWith("GET /secret "));
			assertEquals("Basic YTo=", authorization);
		});
	}

	private static String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static RequestParameter param(String name, String value, String source) {
		RequestParameter parameter = new RequestParameter(name, true, source);
		parameter.setValue(value);
		return parameter;
	}

	private static RequestParameters parameters(RequestParameter... all) {
		RequestParameters parameters = new RequestParameters();
		// Any source other than "route" or "query" counts as a body parameter.
		for (RequestParameter p : all) {
			("route".equals(p.getSource()) ? parameters.getRouteParameters()
					: "query".equals(p.getSource()) ? parameters.getQueryParameters() : parameters.getBodyParameters()).add(p);
		}
		return parameters;
	}
}
