/*
 * Runs one embedded Jetty server at a time on a background thread, serving files from a folder
 * through EventHandler, with DefaultHandler as the fallback. start stops any current server, then
 * builds, starts and joins a new one inside its own thread; stop halts it and interrupts that
 * thread. The server and thread are held in static fields shared by both methods.
 */
package com.weldevex.php.zendserver.core.jetty;

import com.weldevex.php.zendserver.core.Activator;
import com.weldevex.php.zendserver.core.model.ServerEvent;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;

public class JettyServerManager {

	/**
	 * Assigned inside the background thread, so right after start returns this may still be null
	 * or the previous, stopped instance until run executes.
	 */
	static Server server = null;
	private static Thread serverThread;
	public static boolean trackEvents = false;

	private JettyServerManager() {
	}

	public static void start(int port) throws Exception {
		// Uses this plug-in's state directory as the folder to serve.
		start(port, getStateDirectory());
	}

	/**
	 * As start(port), serving the given folder.
	 */
	public static void start(int port, final String resourceBase) throws Exception {
		boolean track = JettyServerManager.trackEvents;
		// Only the old server is stopped here; its thread is left to finish once join returns.
		if (server != null) {
			server.stop();
		}
		final int _port = port;
		Runnable serverRunnable = new Runnable() {

			public void run() {
				server = new Server();

				SelectChannelConnector connector = new SelectChannelConnector();
				connector.setPort(_port);
				server.addConnector(connector);

				ResourceHandler resource_handler = new EventHandler();
				resource_handler.setWelcomeFiles(new String[] { "index.html" });
				resource_handler.setResourceBase(resourceBase);

				HandlerList handlers = new HandlerList();
				// HandlerList tries the handlers in order, so DefaultHandler answers only requests
				// that EventHandler leaves unhandled.
				handlers.setHandlers(new Handler[] { resource_handler,
						new DefaultHandler() });
				server.setHandler(handlers);

				// join blocks this thread until the server stops. Start and run failures are
				// written to the plugin log, so a port already in use is reported there.
				try {
					server.start();
					server.join();
				} catch (Exception e) {
					Activator.getDefault().getLog().log(new Status(IStatus.ERROR,
							Activator.getDefault().getBundle().getSymbolicName(),
							"Embedded server on port " + _port + " failed", e));
				}
			}
		};

		serverThread = new Thread(serverRunnable);
		serverThread.start();
		// The shared ServerEvent counter is incremented only when trackEvents was set at entry.
		if (track) {
			int debugCounter = ServerEvent.debugCounter;
			debugCounter = debugCounter + 1;
			ServerEvent.debugCounter = debugCounter;
		}
	}

	public static String getStateDirectory() {
		// Requires the plug-in to be started, because Activator.getDefault() returns null
		// otherwise.
		IPath stateLocation = Activator.getDefault().getStateLocation();
		return stateLocation.toOSString();
	}

	public static void stop() throws Exception {
		// Does nothing when no server has been assigned yet.
		if (server != null) {
			server.stop();
			server = null;
			serverThread.interrupt();
			serverThread = null;
		}
	}

}
