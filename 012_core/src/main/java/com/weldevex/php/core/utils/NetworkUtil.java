package com.weldevex.php.core.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for IPv4 addresses.
 */
public class NetworkUtil {

	/** The IPv4 address of a host name or address; null when it is not found within the time. */
	public static Inet4Address getByName(String host, int timeoutMs) {
		// Runs in the common pool. A lookup that times out keeps running there.
		CompletableFuture<Inet4Address> lookup = CompletableFuture.supplyAsync(() -> {
			try {
				for (InetAddress address : InetAddress.getAllByName(host)) {
					if (address instanceof Inet4Address) {
						// The first IPv4 address wins, so a host with only IPv6 addresses gives
						// null.
						return (Inet4Address) address;
					}
				}
			} catch (java.net.UnknownHostException e) {
				// not found
			}
			return null;
		});
		try {
			return lookup.get(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether the two addresses are in the same network of the mask's length (0-32 bits). */
	public static boolean isSameNetwork(Inet4Address first, Inet4Address second, int mask) {
		// Example: mask 24 gives 0xFFFFFF00. A mask of 0 or less matches any two addresses, and
		// one above 32 counts as 32.
		int bits = mask <= 0 ? 0 : -1 << (32 - Math.min(mask, 32));
		return (toInt(first) & bits) == (toInt(second) & bits);
	}

	private static int toInt(Inet4Address address) {
		byte[] b = address.getAddress();
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
	}
}
