package com.weldevex.php.debug.core.tunneling;

import com.weldevex.php.debug.core.DebuggerPlugin;
import com.weldevex.php.utils.crypto.InvalidEncryptionPrefixException;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;

/**
 * The debug tunnels: one for each PHP server whose tunnel is enabled (server attribute
 * {@code tunnelEnabled}), and the default one, which the debugger's requests go through while it is
 * connected.
 */
public class TunnelingManager {

	/**
	 * The static methods hold the class lock, and getDefaultTunnel then also takes the instance's
	 * lock.
	 */
	private static final TunnelingManager instance = new TunnelingManager();

	private static TunnelConfiguration defaultTunnel;

	/** A server's tunnel, by server name, so that it stays the same object while the server has one. */
	private final Map<String, TunnelConfiguration> configurations = new HashMap<String, TunnelConfiguration>();

	public static TunnelingManager getInstance() {
		return instance;
	}

	/** Whether the server's tunnel is enabled. */
	public static boolean hasTunnelSettings(Server server) {
		// A missing value, or anything but "true" (case ignored), means no tunnel.
		return server != null && Boolean.parseBoolean(server.getAttribute("tunnelEnabled", null)); //$NON-NLS-1$
	}

	/** The chosen tunnel while its server still has one, else the first tunnel; null when there is none. */
	public static synchronized TunnelConfiguration getDefaultTunnel() {
		List<TunnelConfiguration> all = instance.getTunnelsConfigurations();
		// contains compares by identity, which holds because the map keeps one object per server
		// name.
		if (defaultTunnel == null || !all.contains(defaultTunnel)) {
			defaultTunnel = all.isEmpty() ? null : all.get(0);
		}
		return defaultTunnel;
	}

	public static synchronized void setDefaultTunnel(TunnelConfiguration configuration) {
		defaultTunnel = configuration;
	}

	/** The tunnels of the servers as their settings are now, in the servers' order. */
	public synchronized List<TunnelConfiguration> getTunnelsConfigurations() {
		List<TunnelConfiguration> result = new ArrayList<TunnelConfiguration>();
		for (Server server : ServersManager.getServers()) {
			if (hasTunnelSettings(server)) {
				// A renamed server gets a new configuration, and with it a new initializer.
				TunnelConfiguration configuration = configurations.get(server.getName());
				if (configuration == null) {
					configuration = new TunnelConfiguration(server.getName(), server.getBaseURL());
					configurations.put(server.getName(), configuration);
				}
				// Settings are copied on every listing, so edits to a server show up without
				// replacing its tunnel.
				update(configuration, server);
				result.add(configuration);
			}
		}
		// Drops the tunnels of servers that are gone or no longer enabled. values().retainAll
		// removes the map entries too.
		configurations.values().retainAll(result);
		return result;
	}

	private static void update(TunnelConfiguration configuration, Server server) {
		configuration.setBaseURL(server.getBaseURL());
		String returnHost = server.getAttribute("tunnelReturnHost", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A blank return host becomes null, so connect sends no debug_host.
		configuration.setReturnHost(returnHost.trim().length() > 0 ? returnHost.trim() : null);
		configuration.setAutoConnect(Boolean.parseBoolean(server.getAttribute("autoConnectTunnel", null))); //$NON-NLS-1$
		String userName = server.getAttribute("tunnelAuthUsername", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Authentication is on exactly when the user name is not blank. The name itself is stored
		// untrimmed.
		configuration.setUseAuthentication(userName.trim().length() > 0);
		configuration.setUserName(userName);
		String password = null;
		if (configuration.isUseAuthentication()) {
			try {
				password = ZCrypt.decrypt(server.getAttribute("tunnelAuthPassword", "")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (InvalidEncryptionPrefixException e) {
				ILog.of(TunnelingManager.class).log(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID,
						"The tunnel password of " + server.getName() + " is not readable", e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Null when authentication is off or when decryption failed; a failure is logged above.
		configuration.setPassword(password);
	}
}
