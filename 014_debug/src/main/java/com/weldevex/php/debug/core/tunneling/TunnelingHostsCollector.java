package com.weldevex.php.debug.core.tunneling;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The hosts a tunnelled debugger is reached from: this machine's loopback and its own address. */
public class TunnelingHostsCollector {

	/**
	 * Comma separated, with the loopback first. The local address is added only when it differs
	 * from 127.0.0.1.
	 */
	public static String getHosts() {
		String hosts = "127.0.0.1"; //$NON-NLS-1$
		try {
			String local = InetAddress.getLocalHost().getHostAddress();
			if (!hosts.equals(local)) {
				hosts += "," + local; //$NON-NLS-1$
			}
		} catch (UnknownHostException e) {
			// the loopback alone
		}
		return hosts;
	}
}
