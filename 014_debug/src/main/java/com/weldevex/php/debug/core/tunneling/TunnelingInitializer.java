package com.weldevex.php.debug.core.tunneling;

import com.weldevex.php.debug.core.DebuggerPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;

/**
 * Opens and closes a debug tunnel: a connection to the PHP server, made with a request
 * {@code GET <path>?debug_tunnel=1[&debug_host=<return host>]} on the server's web address (with the
 * tunnel's user name and password when it uses authentication). The server answers 200 with the port
 * on which it takes the debugger's connection for the tunnel, as the first line of the body; from
 * then on the connection carries that debug session, which is passed on to the debugger of this IDE
 * on its local port. When the session or the connection ends the tunnel is closed.
 */
public class TunnelingInitializer {

	/** Told when a tunnel is connected and when its connection ends. */
	public interface ConnectionListener {
		/**
		 * @param isFatalError
		 *            whether the server dropped the tunnel before a debug session went through it
		 */
		void connectionLost(TunnelingInitializer source, boolean isFatalError);

		void connectionEstablished(TunnelingInitializer source);
	}

	/**
	 * In milliseconds, for the connect and for each read of the server's answer. Once the answer
	 * is read, the timeout is lifted.
	 */
	private static final int TIMEOUT = 10000;

	private final TunnelConfiguration configuration;
	/**
	 * ListenerList iterates over a snapshot, so a listener may remove itself while it is being
	 * told.
	 */
	private final ListenerList<ConnectionListener> listeners = new ListenerList<ConnectionListener>();
	private Socket tunnel;
	/**
	 * Volatile because isConnected reads it without the lock, while the relay thread changes it.
	 */
	private volatile boolean connected;
	private int port = -1;

	public TunnelingInitializer(TunnelConfiguration configuration) {
		this.configuration = configuration;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The server's port for the debugger's connection through the tunnel; -1 before one is made. */
	public int getPort() {
		return port;
	}

	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	/** Connects the tunnel; false, with the reason logged, when the server can't be reached or refuses. */
	public synchronized boolean connect() {
		// A second call while connected keeps the tunnel and tells no listener.
		if (connected) {
			return true;
		}
		Socket socket = new Socket();
		try {
			URL url = new URL(configuration.getBaseURL());
			// With no port in the base URL, the scheme's default is used, e.g. 80 for http.
			socket.connect(new InetSocketAddress(url.getHost(), url.getPort() != -1 ? url.getPort() : url
					.getDefaultPort()), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			StringBuilder request = new StringBuilder("GET ") //$NON-NLS-1$
					.append(url.getPath().length() > 0 ? url.getPath() : "/").append("?debug_tunnel=1"); //$NON-NLS-1$ //$NON-NLS-2$
			if (configuration.getReturnHost() != null) {
				request.append("&debug_host=").append( //$NON-NLS-1$
						URLEncoder.encode(configuration.getReturnHost(), StandardCharsets.UTF_8));
			}
			request.append(" HTTP/1.0\r\nHost: ").append(url.getHost()).append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
			if (configuration.isUseAuthentication()) {
				// Basic authentication: "user:password" in UTF-8, base64 encoded.
				String credentials = configuration.getUserName() + ':' + configuration.getPassword();
				request.append("Authorization: Basic ").append( //$NON-NLS-1$
						Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
						.append("\r\n"); //$NON-NLS-1$
			}
			OutputStream out = socket.getOutputStream();
			// The extra CRLF ends the headers.
			out.write(request.append("\r\n").toString().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			out.flush();
			InputStream in = socket.getInputStream();
			String status = readLine(in);
			// Any HTTP/1.x 200 status line passes, e.g. "HTTP/1.1 200 OK". Any other status line
			// goes into the logged exception.
			if (!status.matches("HTTP/1\\.\\d 200\\b.*")) { //$NON-NLS-1$
				throw new IOException("The server refused the tunnel: " + status); //$NON-NLS-1$
			}
			// Skips the headers up to the blank line. The first body line is the port.
			while (readLine(in).length() > 0) {
				// the headers
			}
			// A port that is not a number throws NumberFormatException, which is handled below
			// like an I/O failure.
			port = Integer.parseInt(readLine(in).trim());
			// No timeout from here on, because the tunnel waits for a session for as long as it
			// stays open.
			socket.setSoTimeout(0);
		} catch (IOException | NumberFormatException e) {
			log("No debug tunnel to " + configuration.getName(), e); //$NON-NLS-1$
			// The socket is closed on every failure, and connected stays false.
			close(socket);
			return false;
		}
		// Set before the relay starts, so the relay's tunnel == socket check matches this
		// connection.
		tunnel = socket;
		connected = true;
		Thread relay = new Thread(() -> relay(socket), "Debug tunnel " + configuration.getName()); //$NON-NLS-1$
		relay.setDaemon(true);
		relay.start();
		// Listeners are told while this object's lock is held.
		for (ConnectionListener listener : listeners) {
			listener.connectionEstablished(this);
		}
		return true;
	}

	/** Closes the tunnel; its listeners are not told. */
	public synchronized void disconnect() {
		// Cleared first, so a relay that ends because of this close sees connected as false and
		// tells no listener.
		connected = false;
		if (tunnel != null) {
			close(tunnel);
			tunnel = null;
		}
	}

	/** Passes the debug session that comes through the tunnel to the local debugger, both ways. */
	private void relay(Socket socket) {
		// Blocks until the server sends the first byte of a session. End of stream before that
		// counts as a fatal loss.
		boolean session = false;
		Socket local = null;
		try {
			InputStream in = socket.getInputStream();
			int first = in.read();
			if (first != -1) {
				session = true;
				// The local debugger is reached on the loopback, and only once a session starts.
				local = new Socket(InetAddress.getLoopbackAddress(),
						PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger")); //$NON-NLS-1$
				OutputStream toDebugger = local.getOutputStream();
				// The byte already read goes first, so the debugger gets the stream whole.
				toDebugger.write(first);
				Socket debugger = local;
				// Debugger-to-server runs on its own thread, while this thread carries
				// server-to-debugger until the server's side ends.
				Thread back = new Thread(() -> pump(debugger, socket), "Debug tunnel reply"); //$NON-NLS-1$
				back.setDaemon(true);
				back.start();
				pump(socket, local);
			}
		} catch (IOException e) {
			// the session ends with the connection
		} finally {
			// Closing the local socket ends the reply thread as well.
			close(local);
			boolean lost;
			synchronized (this) {
				// Only the current tunnel reports a loss, and only when it was not disconnected on
				// purpose. Listeners are then told outside the lock.
				lost = connected && tunnel == socket;
				if (lost) {
					disconnect();
				}
			}
			if (lost) {
				for (ConnectionListener listener : listeners) {
					// Fatal when no byte came before the end.
					listener.connectionLost(this, !session);
				}
			}
		}
	}

	/**
	 * Copies until end of stream, then half-closes the other side so its reader sees the end. On
	 * failure the other side is closed entirely.
	 */
	private static void pump(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			close(to);
		}
	}

	/**
	 * Reads one byte at a time, so nothing past the line is consumed and the session bytes stay
	 * for the relay. Every CR is dropped and the line is decoded as UTF-8.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1) {
				throw new IOException("The server closed the tunnel"); //$NON-NLS-1$
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private static void close(Socket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// closed already
		}
	}

	private static void log(String message, Throwable e) {
		ILog.of(TunnelingInitializer.class).log(new Status(IStatus.WARNING, DebuggerPlugin.PLUGIN_ID, message, e));
	}
}
