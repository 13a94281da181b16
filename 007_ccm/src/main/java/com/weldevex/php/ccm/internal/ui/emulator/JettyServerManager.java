/*
 * Keeps at most one static Jetty server that serves the files under a folder on a local port.
 * start() builds the server, then configures, starts and joins it on a new thread; stop() stops it
 * and drops it. Listeners registered here are kept in a list, attached to the current server and
 * to each server that start() later builds.
 */
package com.weldevex.php.ccm.internal.ui.emulator;

import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.util.component.LifeCycle;

public class JettyServerManager {

	private static Server server = null;
	private static int portNumber = -1;
	private static Thread serverThread;
	private static List<LifeCycle.Listener> listeners = new ArrayList<LifeCycle.Listener>();

	private JettyServerManager() {
	}

	public static synchronized void start(final int port, final String root) throws Exception {
		// A server that is already running or started makes start() a no-op, even if the port or
		// root differ.
		if (server != null && server.isRunning() || server != null && server.isStarted()) {
			return;
		}
		// A leftover server that is not running is stopped before it is replaced.
		if (server != null) {
			server.stop();
		}
		final Server newServer = new Server();
		server = newServer;
		// Listeners are attached before start, so they see the starting events too.
		for (LifeCycle.Listener l : listeners) {
			newServer.addLifeCycleListener(l);
		}
		// The server is configured and joined on its own thread because join blocks until the
		// server stops.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Server server = newServer;
				// Set on the server thread, so getURL() may still give the previous port, or -1,
				// until this runs.
				portNumber = port;
				SelectChannelConnector connector = new SelectChannelConnector();
				connector.setPort(port);
				server.addConnector(connector);

				ResourceHandler resource_handler = new ResourceHandler();
				resource_handler.setResourceBase(root);
				resource_handler.setCacheControl("no-cache");

				HandlerList handlers = new HandlerList();
				// ResourceHandler serves files under root first; DefaultHandler answers whatever
				// it leaves unhandled.
				handlers.setHandlers(new Handler[] { resource_handler, new DefaultHandler() });
				server.setHandler(handlers);
				try {
					// A start failure (the port is taken, for one) is logged; the caller is not
					// told, and the port may serve nothing.
					synchronized (JettyServerManager.class) {
						// Under the class lock, a server that stop() or a newer start() has
						// replaced in the meantime is never started.
						if (JettyServerManager.server != server) {
							return;
						}
						server.start();
					}
					// The join runs outside the lock, so start() and stop() are not held up while
					// the server serves.
					server.join();
				} catch (Exception e) {
					MobileUI.logError(e);
				}
			}
		};
		serverThread = new Thread(runnable);
		serverThread.start();
	}

	public static void addLifeCycleListener(LifeCycle.Listener listener) {
		listeners.add(listener);
		if (server != null) {
			server.addLifeCycleListener(listener);
		}
	}

	public static void removeLifeCycleListener(LifeCycle.Listener listener) {
		listeners.remove(listener);
		if (server != null) {
			server.removeLifeCycleListener(listener);
		}
	}

	public static String getURL(String path) {
		return "http://localhost:" + portNumber + "/" + path;
	}

	public static synchronized void stop() throws Exception {
		if (server != null) {
			server.stop();
			// Clearing the field lets the next start() build a new server; a second stop() finds
			// null and does nothing.
			server = null;
			serverThread.interrupt();
			serverThread = null;
		}
	}
}
