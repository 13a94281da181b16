/*
 * Stand-in for PDT debug core's entry of the path mapper (org.eclipse.php.debug.core), which no
 * registry serves: a local file that a server path may be mapped to.
 */
package org.eclipse.php.internal.debug.core.pathmapper;

public class PathEntry {

	private final VirtualPath path;

	public PathEntry(VirtualPath path) {
		this.path = path;
	}

	public VirtualPath getPath() {
		return path;
	}

	public String toString() {
		return path.toString();
	}
}
