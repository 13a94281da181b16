/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: adds a repository location.
 */
package org.eclipse.team.svn.core.operation.remote.management;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.svn.core.operation.AbstractActionOperation;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;

public class AddRepositoryLocationOperation extends AbstractActionOperation {

	private final IRepositoryLocation location;

	public AddRepositoryLocationOperation(IRepositoryLocation location) {
		super("Operation_AddRepositoryLocation"); //$NON-NLS-1$
		this.location = location;
	}

	@Override
	protected void runImpl(IProgressMonitor monitor) {
		SVNRemoteStorage.instance().addRepositoryLocation(location);
	}
}
