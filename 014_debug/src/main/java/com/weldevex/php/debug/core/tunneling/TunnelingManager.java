package com.weldevex.php.debug.core.tunneling;

/** The debug tunnels; none is set up until a tunnel is defined. */
public class TunnelingManager {
	private static TunnelConfiguration defaultTunnel;

	public static TunnelConfiguration getDefaultTunnel() {
		return defaultTunnel;
	}
}
