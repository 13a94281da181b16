/*
 * Stand-in for PDT debug core's path of the path mapper (org.eclipse.php.debug.core), which no
 * registry serves: a file path of the server or of this machine.
 */
package org.eclipse.php.internal.debug.core.pathmapper;

public class VirtualPath {

	private final String path;

	public VirtualPath(String path) {
		this.path = path;
	}

	public String toString() {
		return path;
	}
}
