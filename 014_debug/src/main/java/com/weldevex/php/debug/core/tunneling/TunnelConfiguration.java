package com.weldevex.php.debug.core.tunneling;

/** A debug tunnel and the initializer that connects it. */
public class TunnelConfiguration {
	public interface TunnelingInitializer {
		boolean isConnected();

		int getPort();
	}

	private TunnelingInitializer initializer;

	public TunnelingInitializer getTunnelingInitializer() {
		return initializer;
	}
}
