/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: saves the repository locations.
 */
package org.eclipse.team.svn.core.operation.remote.management;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.svn.core.operation.AbstractActionOperation;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;

public class SaveRepositoryLocationsOperation extends AbstractActionOperation {

	public SaveRepositoryLocationsOperation() {
		super("Operation_SaveRepositoryLocations"); //$NON-NLS-1$
	}

	@Override
	protected void runImpl(IProgressMonitor monitor) throws Exception {
		SVNRemoteStorage.instance().saveConfiguration();
	}
}
