package com.weldevex.php.zendserver.core.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The embedded Jetty server serves a folder's files until it is stopped. */
public class JettyFileServerTest {

	@Test
	public void servesAFileThenStops(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("hello.txt"), "hello event".getBytes(StandardCharsets.UTF_8));
		// Port 0 leaves the choice of a free port to the system; the port actually bound is read
		// back from the first connector once the server has started.
		JettyServerManager.start(0, dir.toString());
		try {
			long end = System.currentTimeMillis() + 10000;
			// The server can still be null or starting when start returns, so this polls every 20
			// ms for up to 10 seconds before asserting.
			while ((JettyServerManager.server == null || !JettyServerManager.server.isStarted())
					&& System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertTrue(JettyServerManager.server.isStarted());
			int port = JettyServerManager.server.getConnectors()[0].getLocalPort();
			HttpURLConnection connection = (HttpURLConnection) new URL(
					"http://127.0.0.1:" + port + "/hello.txt").openConnection();
			assertEquals(200, connection.getResponseCode());
			try (InputStream in = connection.getInputStream()) {
				assertEquals("hello event", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			JettyServerManager.stop();
		}
		// Stopping clears the static field, so a later start begins from no server.
		assertNull(JettyServerManager.server);
	}
}
