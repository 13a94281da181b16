package com.weldevex.php.debug.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the debugger's settings.
 */
public class DebugUtils {

	/**
	 * The hosts of a list as the settings keep it, separated by commas or white space; empty entries
	 * are dropped. For example "10.0.0.1, 10.0.0.2" gives both addresses.
	 */
	public static String[] getHostsArray(String hosts) {
		List<String> result = new ArrayList<String>();
		if (hosts != null) {
			// A leading separator gives an empty first entry, which the length check drops. For
			// example, " a,,b " gives a and b.
			for (String host : hosts.split("[,\\s]+")) { //$NON-NLS-1$
				if (host.length() > 0) {
					result.add(host);
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
