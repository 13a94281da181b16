/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: how deep an operation goes.
 */
package org.eclipse.team.svn.core.connector;

public enum SVNDepth {
	INFINITY
}
