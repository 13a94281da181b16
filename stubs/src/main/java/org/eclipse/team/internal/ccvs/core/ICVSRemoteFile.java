/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a file in a repository.
 */
package org.eclipse.team.internal.ccvs.core;

import org.eclipse.core.runtime.IAdaptable;

public interface ICVSRemoteFile extends IAdaptable {
}
