/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: a revision; HEAD is the newest.
 */
package org.eclipse.team.svn.core.connector;

public class SVNRevision {

	public static final SVNRevision HEAD = new SVNRevision("HEAD"); //$NON-NLS-1$

	private final String name;

	private SVNRevision(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
