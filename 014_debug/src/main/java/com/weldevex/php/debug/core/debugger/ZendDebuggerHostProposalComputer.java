package com.weldevex.php.debug.core.debugger;

import com.weldevex.php.core.utils.NetworkMonitor;
import com.weldevex.php.core.utils.NetworkUtil;

import java.net.Inet4Address;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.internal.server.core.Server;

/**
 * Proposes the client IPs of a new PHP server's debugger settings: the addresses of this machine that
 * the server can reach it at.
 */
public class ZendDebuggerHostProposalComputer {

	private static final int TIMEOUT = 2000;

	/**
	 * The loopback address for a server on this machine; else this machine's addresses in the server's
	 * network (of 24 bits), or all of them other than the loopback's when none is; comma-separated.
	 * Null when the server's host is not found.
	 */
	public String computeProposals(Server server) {
		Inet4Address serverAddress;
		try {
			serverAddress = NetworkUtil.getByName(new URL(server.getBaseURL()).getHost(), TIMEOUT);
		} catch (java.net.MalformedURLException e) {
			return null;
		}
		if (serverAddress == null) {
			return null;
		}
		if (serverAddress.isLoopbackAddress()) {
			return serverAddress.getHostAddress();
		}
		List<String> sameNetwork = new ArrayList<String>();
		List<String> others = new ArrayList<String>();
		for (Inet4Address address : new NetworkMonitor().getAllAddresses()) {
			// A server at one of this machine's own addresses is proposed that address alone.
			if (address.equals(serverAddress)) {
				return address.getHostAddress();
			}
			if (NetworkUtil.isSameNetwork(address, serverAddress, 24)) {
				sameNetwork.add(address.getHostAddress());
			} else if (!address.isLoopbackAddress()) {
				others.add(address.getHostAddress());
			}
		}
		// Joined by ", "; empty when no address qualifies.
		return String.join(", ", sameNetwork.isEmpty() ? others : sameNetwork); //$NON-NLS-1$
	}
}
