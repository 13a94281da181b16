/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a folder in a repository.
 */
package org.eclipse.team.internal.ccvs.core;

import org.eclipse.core.runtime.IAdaptable;

public interface ICVSRemoteFolder extends IAdaptable {

	/** The folder's path in its repository, such as apps/shop; empty for the repository's root. */
	String getRepositoryRelativePath();

	ICVSRepositoryLocation getRepository();
}
