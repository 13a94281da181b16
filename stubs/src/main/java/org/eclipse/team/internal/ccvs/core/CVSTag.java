/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a branch or version tag; DEFAULT is the main line.
 */
package org.eclipse.team.internal.ccvs.core;

public class CVSTag {

	public static final CVSTag DEFAULT = new CVSTag();
}
