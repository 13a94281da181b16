package com.weldevex.php.phpunit.model.connection;

import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchListener;
import org.eclipse.swt.widgets.Display;

/**
 * Listens on a local TCP port for the events that the runner script (resources/ZendPHPUnit.php)
 * sends, one JSON object a line, and hands each, read into a Map, to PHPUnitMessageParser. Ends
 * the session in the PHPUnit view when the runner closes the connection, or when the launch ends
 * or is removed before the runner connects.
 */
public class PHPUnitConnectionListener implements ILaunchListener {

	private final int port;
	private final ILaunch launch;
	private final boolean enabled;
	/**
	 * Both sockets are set on the listener thread and closed from other threads, through the
	 * synchronized close().
	 */
	private ServerSocket serverSocket;
	private Socket socket;
	/**
	 * Volatile because stop() and launchRemoved set it on other threads while the listener thread
	 * reads it.
	 */
	private volatile boolean stopped;

	public PHPUnitConnectionListener(int port, ILaunch launch, boolean enabled) {
		this.port = port;
		this.launch = launch;
		this.enabled = enabled;
	}

	/**
	 * Binds the port at once, so the runner can connect as soon as it starts, and reads the
	 * messages on a background thread. Nothing is done when the connection is disabled.
	 */
	public void startListening() {
		if (!enabled) {
			return;
		}
		try {
			// A backlog of 1 on loopback only: a single local runner connection is expected.
			serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			// With a 500 ms timeout the accept loop checks stopped and the launch's end twice a
			// second instead of blocking forever.
			serverSocket.setSoTimeout(500);
		} catch (IOException e) {
			PHPUnitPlugin.logError(e);
			// A bind failure, such as the port already in use, ends the session at once, so the
			// view does not wait for a runner.
			finished();
			return;
		}
		Thread thread = new Thread(this::listen, "PHPUnit connection " + port); //$NON-NLS-1$
		// As a daemon thread, a run that never ends does not keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
	}

	private void listen() {
		try {
			// Only the first connection is accepted. The server socket is closed in finally after
			// that.
			while (!stopped && socket == null) {
				try {
					socket = serverSocket.accept();
				} catch (SocketTimeoutException e) {
					// the runner never connects when the launch fails: give up once it ended
					if (launch != null && launch.isTerminated()) {
						break;
					}
				}
			}
			if (socket != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line;
				// readLine returns null once the runner closes its end, which ends the loop and
				// the session.
				while (!stopped && (line = reader.readLine()) != null) {
					if (line.trim().length() != 0) {
						// the launch adds its debug target after starting the runner, which may
						// connect before that
						if (launch != null) {
							PHPUnitMessageParser.getInstance().setDebugTarget(launch.getDebugTarget());
						}
						handleMessage(readJson(line));
					}
				}
			}
		} catch (IOException e) {
			if (!stopped) {
				PHPUnitPlugin.logError(e);
			}
		} catch (RuntimeException e) {
			// Malformed JSON lands here as well, through IllegalArgumentException or an index or
			// number error. The session ends, and the rest of the stream is left unread.
			PHPUnitPlugin.logError(e);
		} finally {
			close();
			// After stop() or launchRemoved the caller has already ended the session, so it is not
			// finished twice.
			if (!stopped) {
				finished();
			}
		}
	}

	/**
	 * Parses one message into the element model, on the UI thread, as the viewer of the view
	 * needs it. The view shows the run's root group as it grows, so that its counters and bar
	 * follow the run.
	 */
	protected void handleMessage(final Map<String, Object> message) {
		final PHPUnitView view = PHPUnitView.getInstance();
		if (view == null) {
			return;
		}
		// syncExec blocks the listener thread until the UI has applied the message. Messages are
		// therefore applied one at a time, in the order they were read.
		Display.getDefault().syncExec(() -> {
			PHPUnitMessageParser.getInstance().parseMessage(message, view.getTestViewer());
			view.setTestGroup(PHPUnitElementManager.getInstance().getRootGroup());
			view.updateCounters();
		});
	}

	/**
	 * The run is over: the view shows the whole tree and stops the session.
	 */
	protected void finished() {
		// Unregistering first stops a later launchRemoved from ending the session again.
		removeFromLaunchManager();
		PHPUnitView view = PHPUnitView.getInstance();
		if (view != null) {
			// asyncExec, so the calling thread, possibly the listener thread, is not held up by
			// the UI.
			Display.getDefault().asyncExec(
					() -> view.onTestsFinished(PHPUnitElementManager.getInstance().getRootGroup()));
		}
	}

	/**
	 * Stops listening. With disconnect the launch is terminated as well (the user stopped the run).
	 */
	public void stop(boolean disconnect) {
		stopped = true;
		close();
		if (disconnect && launch != null && launch.canTerminate()) {
			try {
				launch.terminate();
			} catch (DebugException e) {
				PHPUnitPlugin.logError(e);
			}
		}
		removeFromLaunchManager();
	}

	private void removeFromLaunchManager() {
		if (DebugPlugin.getDefault() != null) {
			DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
		}
	}

	private synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	public void launchRemoved(ILaunch removed) {
		// a removed launch that never connected ends the session
		if (removed == launch && socket == null) {
			// Once connected, the end of the read loop ends the session. This branch only covers a
			// runner that never connected.
			stopped = true;
			close();
			finished();
		}
	}

	public void launchAdded(ILaunch added) {
	}

	public void launchChanged(ILaunch changed) {
	}

	/**
	 * Reads one JSON value. Objects and arrays become Maps (array items keyed "0", "1", ...), as
	 * the parser reads them; numbers, booleans and strings become Strings, null stays null.
	 */
	static Map<String, Object> readJson(String text) {
		// A one-element array serves as the read position shared by the recursive readers.
		int[] pos = { 0 };
		Object value = readValue(text, pos);
		// A top-level array passes this check as well, as its index-keyed Map.
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException("Not a JSON object: " + text); //$NON-NLS-1$
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) value;
		return map;
	}

	private static Object readValue(String s, int[] pos) {
		skipBlanks(s, pos);
		// Empty or all-blank input throws StringIndexOutOfBoundsException here, not
		// IllegalArgumentException.
		char c = s.charAt(pos[0]);
		if (c == '{' || c == '[') {
			char close = c == '{' ? '}' : ']';
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			pos[0]++;
			skipBlanks(s, pos);
			if (s.charAt(pos[0]) == close) {
				pos[0]++;
				return map;
			}
			while (true) {
				String key;
				if (c == '{') {
					skipBlanks(s, pos);
					key = readString(s, pos);
					skipBlanks(s, pos);
					expect(s, pos, ':');
				} else {
					// The key is the map's size before the put, so [a,b] gives {"0":a, "1":b}.
					key = String.valueOf(map.size());
				}
				map.put(key, readValue(s, pos));
				skipBlanks(s, pos);
				if (s.charAt(pos[0]) == ',') {
					pos[0]++;
					continue;
				}
				expect(s, pos, close);
				return map;
			}
		}
		if (c == '"') {
			return readString(s, pos);
		}
		int start = pos[0];
		// A bare word ends at a comma, a closing bracket or whitespace, and is not validated. 12,
		// true and -1.5e3 are kept as written, as "12", "true" and "-1.5e3".
		while (pos[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
			pos[0]++;
		}
		String word = s.substring(start, pos[0]);
		return "null".equals(word) ? null : word; //$NON-NLS-1$
	}

	private static String readString(String s, int[] pos) {
		expect(s, pos, '"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(pos[0]++);
			if (c == '"') {
				return b.toString();
			}
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(pos[0]++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
				pos[0] += 4;
				break;
			// Any other escape, such as \", \\ or \/, appends the character itself.
			default: b.append(e);
			}
		}
	}

	private static void skipBlanks(String s, int[] pos) {
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
			pos[0]++;
		}
	}

	private static void expect(String s, int[] pos, char c) {
		if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
			throw new IllegalArgumentException("Expected '" + c + "' at " + pos[0] + " in " + s); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		pos[0]++;
	}
}
