/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a repository, named by its CVSROOT.
 */
package org.eclipse.team.internal.ccvs.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICVSRepositoryLocation extends IAdaptable {

	void validateConnection(IProgressMonitor monitor) throws CVSException;

	ICVSRemoteFolder getRemoteFolder(String remotePath, CVSTag tag);
}
