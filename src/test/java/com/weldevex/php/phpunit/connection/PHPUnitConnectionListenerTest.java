package com.weldevex.php.phpunit.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.phpunit.model.connection.PHPUnitConnectionListener;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The connection listener reads the runner's JSON lines into the Maps the parser reads. */
public class PHPUnitConnectionListenerTest {

	/**
	 * Records each message and counts the latch down when the listener finishes, so the test can
	 * wait for the end of a stream.
	 */
	public static class Collecting extends PHPUnitConnectionListener {
		public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		public final CountDownLatch done = new CountDownLatch(1);

		public Collecting(int port, boolean enabled) {
			super(port, null, enabled);
		}

		@Override
		protected synchronized void handleMessage(Map<String, Object> message) {
			messages.add(message);
		}

		@Override
		protected void finished() {
			done.countDown();
		}
	}

	/**
	 * Binds port 0 to get a free port, then frees it; another program could take it before the
	 * listener binds.
	 */
	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void readsNestedMessages() throws Exception {
		int port = freePort();
		Collecting listener = new Collecting(port, true);
		listener.startListening();
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			OutputStream out = socket.getOutputStream();
			out.write(("{\"target\":\"testcase\",\"event\":\"fail\",\"test\":{\"name\":\"t\\u00e9st\",\"line\":\"4\"},"
					+ "\"exception\":{\"message\":\"a\\nb \\\"q\\\"\",\"trace\":[{\"function\":\"f\"},{\"function\":\"g\"}]}}\n\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		// Closing the socket ends the stream, which should call finished within 5 seconds.
		assertTrue(listener.done.await(5, TimeUnit.SECONDS));
		assertEquals(1, listener.messages.size());
		Map<String, Object> message = listener.messages.get(0);
		assertEquals("fail", message.get("event"));
		assertEquals("tést", ((Map<?, ?>) message.get("test")).get("name"));
		Map<?, ?> exception = (Map<?, ?>) message.get("exception");
		assertEquals("a\nb \"q\"", exception.get("message"));
		// A JSON array arrives as a Map keyed by index strings, "0" and "1".
		Map<?, ?> trace = (Map<?, ?>) exception.get("trace");
		assertEquals("g", ((Map<?, ?>) trace.get("1")).get("function"));
	}

	@Test
	public void stopEndsTheListeningWithoutFinishing() throws Exception {
		int port = freePort();
		Collecting listener = new Collecting(port, true);
		listener.startListening();
		// stop(false) ends listening without calling finished, so the latch stays up.
		listener.stop(false);
		assertTrue(!listener.done.await(1, TimeUnit.SECONDS));
		// the port is free again
		new ServerSocket(port).close();
	}

	@Test
	public void disabledListenerDoesNotBind() throws Exception {
		int port = freePort();
		Collecting listener = new Collecting(port, false);
		listener.startListening();
		// Binding works because a disabled listener never took the port.
		new ServerSocket(port).close();
		assertEquals(0, listener.messages.size());
	}
}
