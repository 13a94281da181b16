package com.weldevex.php.debug.core.launch;

import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingHostsCollector;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.launching.DebugSessionIdGenerator;

/**
 * Builds the address that asks the server's debugger to debug or profile a page: the page's URL with
 * the debugger's parameters added to its query.
 */
public class URLGenerator {

	/**
	 * The URL with the parameters of a debug (or profile) session whose debugger is reached at this
	 * IDE's debug port and hosts, or through the default tunnel while it is connected.
	 */
	public static String generateQuery(String url, boolean isProfile, URLLaunchConfiguration cfg) {
		// "a.php" gets "?", "a.php?x=1" gets "&".
		StringBuilder q = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
		q.append(isProfile ? "start_profile=1" : "start_debug=1"); //$NON-NLS-1$ //$NON-NLS-2$
		TunnelConfiguration tunnel = TunnelingManager.getDefaultTunnel();
		if (tunnel != null && tunnel.getTunnelingInitializer().isConnected()) {
			q.append("&debug_port=").append(tunnel.getTunnelingInitializer().getPort()); //$NON-NLS-1$
			q.append("&debug_host=").append(TunnelingHostsCollector.getHosts()); //$NON-NLS-1$
		} else {
			q.append("&debug_port=").append(PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger")); //$NON-NLS-1$ //$NON-NLS-2$
			q.append("&debug_host=").append(PHPDebugPlugin.getDebugHosts()); //$NON-NLS-1$
		}
		q.append("&debug_session_id=").append(DebugSessionIdGenerator.generateSessionID()); //$NON-NLS-1$
		// Encoded, so the URL's own "?" and "&" stay inside this one parameter.
		q.append("&original_url=").append(URLEncoder.encode(url, StandardCharsets.UTF_8)); //$NON-NLS-1$
		// The current time makes each URL different, so no cache serves an earlier response.
		q.append("&send_sess_end=1&debug_no_cache=").append(System.currentTimeMillis()); //$NON-NLS-1$
		// A profile session ignores the first-line break and the debug-all and debug-from
		// settings.
		if (!isProfile) {
			if (cfg.isBreakAtFirstLine()) {
				q.append("&debug_stop=1"); //$NON-NLS-1$
			}
			// Debug-all wins over debug-from; continuing the session applies only with debug-from.
			if (cfg.isDebugAll()) {
				q.append("&debug_start_session=1"); //$NON-NLS-1$
			} else if (cfg.isDebugFrom()) {
				q.append("&debug_start_session=1&debug_start_url=") //$NON-NLS-1$
						.append(URLEncoder.encode(cfg.getDebugFrom(), StandardCharsets.UTF_8));
				if (cfg.isDebugContinue()) {
					q.append("&debug_cont_session=1"); //$NON-NLS-1$
				}
			}
		}
		return q.toString();
	}
}
