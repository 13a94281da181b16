/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: the name of a filter
 * pool that belongs to one host, made of the host's name and the subsystem configuration's id as
 * "host:configurationId".
 */
package org.eclipse.rse.internal.core.filters;

public class HostOwnedFilterPoolPattern {

	private final String suffix;

	public HostOwnedFilterPoolPattern(String configurationId) {
		suffix = ":" + configurationId; //$NON-NLS-1$
	}

	/**
	 * The pool name for the host.
	 */
	public String make(String hostName) {
		return hostName + suffix;
	}

	/**
	 * The host name of a pool name that follows the pattern, else null.
	 */
	public String extract(String poolName) {
		if (poolName != null && poolName.endsWith(suffix) && poolName.length() > suffix.length()) {
			return poolName.substring(0, poolName.length() - suffix.length());
		}
		return null;
	}
}
