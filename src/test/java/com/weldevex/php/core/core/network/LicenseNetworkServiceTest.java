package com.weldevex.php.core.core.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import com.weldevex.php.core.core.key.ILicense;

class LicenseNetworkServiceTest {

	/** The licence-server stand-in: it always refuses, reporting more seats in use than any licence has. */
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 takes any free port, bound to loopback only.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Every reply is Integer.MAX_VALUE as ASCII text, whatever was asked.
			byte[] body = Integer.toString(Integer.MAX_VALUE).getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The service takes the server address from this property. It is cleared after each test
		// so that no later test reaches this server.
		System.setProperty(LicenseNetworkService.SERVER_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterEach
	void stopServer() {
		System.clearProperty(LicenseNetworkService.SERVER_PROPERTY);
		server.stop(0);
	}

	/** Without a checked licence key no listener is told and the server is not asked. */
	@Test
	void noValidLicenseCallsNothing() {
		LicenseNetworkService service = new LicenseNetworkService();
		AtomicInteger calls = new AtomicInteger();
		service.addListener((license, inUse) -> calls.incrementAndGet());
		ILicense forged = () -> 5;
		// Neither null nor an unchecked lambda licence reaches the listener. The request counter
		// shows that no HTTP call was made either.
		service.checkLicense(null);
		service.checkLicense(forged);
		assertEquals(0, calls.get());
		assertEquals(0, requests.get());
	}
}
