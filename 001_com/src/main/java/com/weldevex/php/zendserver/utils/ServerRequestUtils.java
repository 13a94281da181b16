package com.weldevex.php.zendserver.utils;

import com.weldevex.php.debug.core.launch.URLGenerator;
import com.weldevex.php.debug.core.launch.URLLaunchConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingHostsCollector;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;
import com.weldevex.php.zendserver.core.model.ServerEvent;

import java.util.Hashtable;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.launching.DebugSessionIdGenerator;

/**
 * Utils for build request and configure of launch
 * 
 * 
 */
public class ServerRequestUtils {

	/**
	 * Crate a debug query string
	 * 
	 * @param sessionID
	 *            debug session id
	 * @return the query String
	 */
	public static String buildDebugQuery(String sessionID) {
		URLLaunchConfiguration uCfg = new URLLaunchConfiguration();
		// Only break-at-first-line is set; every other option keeps its default.
		uCfg.setBreakAtFirstLine(true);

		return URLGenerator.generateQuery(sessionID, false, uCfg);
	}

	/**
	 * Configure launch
	 * 
	 * @param wcd
	 *            {@link ILaunchConfigurationWorkingCopy} launch configuration
	 *            for a server event
	 * @param event
	 *            {@link ServerEvent} the server event to configure a launch for
	 */
	public static void configureLaunch(ILaunchConfigurationWorkingCopy wcd,
			ServerEvent event) {
		wcd.setAttribute("uriginalURL", //$NON-NLS-1$
				event.getUrl());
		wcd.setAttribute("requestMethod", //$NON-NLS-1$
				event.getMethod());
		wcd.setAttribute("reqeustHeaders", //$NON-NLS-1$
				event.getServerVariables());
		// Hashtable rejects null values, so a null URL, line or host put below throws
		// NullPointerException.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("start_debug", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		ht.put("send_sess_end", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		// The current time in milliseconds gives each launch a fresh value for this parameter.
		ht.put("debug_no_cache", //$NON-NLS-1$
				Long.toString(System.currentTimeMillis()));
		ht.put("original_url", event.getUrl()); //$NON-NLS-1$
		ht.put("debug_session_id", //$NON-NLS-1$
				String.valueOf(DebugSessionIdGenerator.generateSessionID()));
		ht.put("no_remote", "1");  //$NON-NLS-1$//$NON-NLS-2$
		ht.put("debug_fastfile", "1");	 //$NON-NLS-1$//$NON-NLS-2$
		ht.put("isDebugURL", "1");  //$NON-NLS-1$//$NON-NLS-2$

		String line = event.getLine();
		// A blank line or "0" has no line to break on, so the request stops instead of setting a
		// breakpoint. Only the blank check trims, so " 0 " goes to debug_line_bp.
		if ("".equals(line.trim()) || "0".equals(line)) { //$NON-NLS-1$ //$NON-NLS-2$
			ht.put("debug_stop", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			ht.put("debug_line_bp", event.getLine());
		}
		
			ht.put("ZEND_MONITOR_DISABLE","1");  //$NON-NLS-1$//$NON-NLS-2$

		addTunnelParameters(ht);
		wcd.setAttribute(
				"debugParameters", ht); //$NON-NLS-1$
		wcd.setAttribute(
				"requestParameters", //$NON-NLS-1$
				event.getGetParameters());

		wcd.setAttribute("requestRawdata", //$NON-NLS-1$
				event.getRawData());
		wcd.setAttribute("cookies", //$NON-NLS-1$
				event.getCookies());

	}

	/**
	 * Uses the default tunnel's port and collected hosts only while its initializer is connected.
	 * Otherwise it uses the plugin's port for the Zend debugger id and its configured hosts.
	 */
	private static void addTunnelParameters(Hashtable<String, String> ht) {
		TunnelConfiguration defaultTunnel = TunnelingManager.getDefaultTunnel();
		if (defaultTunnel != null
				&& defaultTunnel.getTunnelingInitializer().isConnected()) {
			ht.put("debug_port", Integer.toString(defaultTunnel.getTunnelingInitializer().getPort())); //$NON-NLS-1$
			ht.put("debug_host", TunnelingHostsCollector.getHosts()); //$NON-NLS-1$
		} else {
			ht.put("debug_port", String.valueOf(PHPDebugPlugin //$NON-NLS-1$
					.getDebugPort("org.eclipse.php.debug.core.zendDebugger"))); //$NON-NLS-1$
			ht.put("debug_host", //$NON-NLS-1$
					PHPDebugPlugin.getDebugHosts());
		}
	}

}
