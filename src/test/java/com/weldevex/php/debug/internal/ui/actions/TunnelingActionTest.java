package com.weldevex.php.debug.internal.ui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.debug.core.launch.URLGenerator;
import com.weldevex.php.debug.core.launch.URLLaunchConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The tunnel pulldown lists the tunnels of the servers; its button connects the default one
 * through the server (a loopback stand-in of its tunnel end), and the session of the server's
 * debugger comes through it to the IDE's debugger.
 */
class TunnelingActionTest {

	private ServerSocket serverEnd;
	private Server server;
	/**
	 * This action stands for the toolbar button; its tooltip and enabled state show the tunnel's
	 * state.
	 */
	private final IAction action = new Action("Debug Tunnel", IAction.AS_DROP_DOWN_MENU) {
	};

	@BeforeEach
	void defineTunnel() throws Exception {
		RunningPlatform.start();
		// Port 0 lets the system choose a free port, and the server's URL points at it, so the
		// tunnel request reaches serverEnd.
		serverEnd = new ServerSocket(0);
		server = new Server("Tunnel test", "http://127.0.0.1:" + serverEnd.getLocalPort());
		server.setAttribute("tunnelEnabled", "true");
		server.setAttribute("tunnelAuthUsername", "dev");
		// The password is stored encrypted, but the Authorization header must carry "dev:pw", so
		// the tunnel decrypts it.
		server.setAttribute("tunnelAuthPassword", ZCrypt.encrypt("pw"));
		ServersManager.addServer(server);
	}

	@AfterEach
	void removeTunnel() throws Exception {
		// Disconnected before the server goes, so the next test starts with the default tunnel
		// closed.
		TunnelingManager.getDefaultTunnel().getTunnelingInitializer().disconnect();
		ServersManager.removeServer(server.getName());
		serverEnd.close();
		System.clearProperty("org.eclipse.php.debug.core.debugPort");
	}

	@Test
	void connectsTheDefaultTunnelAndPassesTheSessionOn() throws Exception {
		Shell shell = new Shell();
		TunnelingAction delegate = new TunnelingAction();
		Menu menu = delegate.getMenu(shell);
		assertEquals("Tunnel test (disconnected)", menu.getItem(0).getText());
		// The only tunnel is the default one, and it comes selected.
		assertTrue(menu.getItem(0).getSelection());
		assertEquals("PHP Servers...", menu.getItem(menu.getItemCount() - 1).getText());
		shell.dispose();

		try (ServerSocket debugger = new ServerSocket(0)) {
			// The tunnel passes the debugger's session on to this port, where the test takes the
			// IDE debugger's side.
			System.setProperty("org.eclipse.php.debug.core.debugPort", String.valueOf(debugger.getLocalPort()));
			// serve runs on another thread so that it accepts the tunnel request while this thread
			// waits on the UI.
			CompletableFuture<List<String>> request = CompletableFuture.supplyAsync(() -> serve("HTTP/1.0 200 OK",
					"session"));
			delegate.run(action);
			assertTrue(Dialogs.spin(() -> "Disconnect the debug tunnel".equals(action.getToolTipText()), 10000));
			TunnelConfiguration tunnel = TunnelingManager.getDefaultTunnel();
			// 4711 is the port that serve answers in the body; the tunnel takes it, and debug URLs
			// ask the server's debugger to use it.
			assertEquals(4711, tunnel.getTunnelingInitializer().getPort());
			assertTrue(URLGenerator.generateQuery("http://127.0.0.1/a.php", false, new URLLaunchConfiguration())
					.contains("&debug_port=4711&"), "the debugger is asked to come through the tunnel");

			try (Socket session = debugger.accept()) {
				// readNBytes(7) waits for exactly the seven bytes of "session".
				assertEquals("session", new String(session.getInputStream().readNBytes(7), StandardCharsets.UTF_8));
				session.getOutputStream().write("ok".getBytes(StandardCharsets.UTF_8));
			}
			List<String> lines = request.get(10, TimeUnit.SECONDS);
			assertEquals("GET /?debug_tunnel=1 HTTP/1.0", lines.get(0));
			assertTrue(lines.contains("Authorization: Basic "
					+ Base64.getEncoder().encodeToString("dev:pw".getBytes(StandardCharsets.UTF_8))));
			// serve adds the debugger's answer after the request lines, so it is the last line.
			assertEquals("ok", lines.get(lines.size() - 1), "the debugger's answer went back through the tunnel");
			assertTrue(Dialogs.spin(() -> "Connect the debug tunnel".equals(action.getToolTipText()), 10000),
					"the tunnel closes with its session");
			// The tunnel closes once its session has ended.
			assertFalse(tunnel.getTunnelingInitializer().isConnected());
		}
	}

	@Test
	void aTunnelThatTheServerRefusesStaysClosed() throws Exception {
		CompletableFuture<List<String>> request = CompletableFuture.supplyAsync(() -> serve(
				"HTTP/1.0 401 Unauthorized", null));
		new TunnelingAction().run(action);
		// Waiting for the request first makes sure the 401 answer has been sent before the
		// action's state is checked.
		request.get(10, TimeUnit.SECONDS);
		// An idle job manager means the connect job has finished; until then the action may still
		// be disabled.
		assertTrue(Dialogs.spin(() -> Job.getJobManager().isIdle() && action.isEnabled()
				&& "Connect the debug tunnel".equals(action.getToolTipText()), 10000));
		assertFalse(TunnelingManager.getDefaultTunnel().getTunnelingInitializer().isConnected());
	}

	@Test
	void aTunnelChosenInTheMenuBeforeAnyRunIsConnected() throws Exception {
		CompletableFuture<List<String>> request = CompletableFuture.supplyAsync(() -> serve(
				"HTTP/1.0 401 Unauthorized", null));
		Shell shell = new Shell();
		// Selecting the menu item, without any run of the action, also connects the tunnel.
		new TunnelingAction().getMenu(shell).getItem(0).notifyListeners(SWT.Selection, new Event());
		shell.dispose();
		assertEquals("GET /?debug_tunnel=1 HTTP/1.0", request.get(10, TimeUnit.SECONDS).get(0));
		assertTrue(Dialogs.spin(() -> Job.getJobManager().isIdle(), 10000));
	}

	/**
	 * The server's tunnel end: reads the request, answers with the status (and port 4711), sends the
	 * session's bytes as the server's debugger and reads its answer; the request's lines, the answer
	 * last.
	 */
	private List<String> serve(String status, String session) {
		List<String> lines = new ArrayList<String>();
		try (Socket socket = serverEnd.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.ISO_8859_1));
			// Header lines are read up to the blank line that ends them, or to the end of the
			// stream.
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
				lines.add(line);
			}
			OutputStream out = socket.getOutputStream();
			// After the blank line, the body carries the port 4711 that the tunnel is to use.
			out.write((status + "\r\nContent-Type: text/plain\r\n\r\n4711\n").getBytes(StandardCharsets.ISO_8859_1));
			if (session != null) {
				out.write(session.getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				// Reads up to two chars of the debugger's answer; the test expects "ok".
				char[] answer = new char[2];
				lines.add(new String(answer, 0, in.read(answer)));
			}
		} catch (Exception e) {
			// Wrapped because supplyAsync takes no checked exceptions; request.get then throws it
			// inside an ExecutionException.
			throw new IllegalStateException(e);
		}
		return lines;
	}
}
