package com.weldevex.php.core.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IPv4 addresses of this machine, and a check, in the background, of the hosts that are said to
 * be this machine's.
 */
public class NetworkMonitor {

	/** Told which of the checked hosts are not addresses of this machine. */
	public interface ValidationListener {
		void validated(List<String> invalidAddresses);
	}

	/**
	 * Each host lookup waits up to 2 seconds, so n hosts can take up to 2n seconds.
	 */
	private static final int TIMEOUT = 2000;

	/**
	 * Checks the hosts in the background and tells the listener the ones that don't resolve, within a
	 * while, to an address of this machine.
	 */
	public void validate(final String[] hosts, final ValidationListener listener) {
		Thread check = new Thread(() -> {
			// This machine's addresses are read once per check, before any host is looked up.
			List<Inet4Address> own = getAllAddresses();
			List<String> invalid = new ArrayList<String>();
			for (String host : hosts) {
				Inet4Address address = NetworkUtil.getByName(host, TIMEOUT);
				// Only a host's first IPv4 address is compared, by value.
				if (address == null || !own.contains(address)) {
					invalid.add(host);
				}
			}
			// Called on the check thread, not the caller's. The list is empty when every host
			// matches.
			listener.validated(invalid);
		}, "Network check"); //$NON-NLS-1$
		check.setDaemon(true);
		check.start();
	}

	/** The IPv4 addresses of this machine's interfaces that are up, the loopback's included. */
	public List<Inet4Address> getAllAddresses() {
		List<Inet4Address> addresses = new ArrayList<Inet4Address>();
		try {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interfaces that are down are skipped, along with their addresses.
				if (network.isUp()) {
					for (InetAddress address : Collections.list(network.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							addresses.add((Inet4Address) address);
						}
					}
				}
			}
		} catch (SocketException e) {
			// no interfaces to list
		}
		return addresses;
	}
}
