/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: refreshes the repositories view, which the
 * stand-in has not.
 */
package org.eclipse.team.svn.ui.operation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.svn.core.operation.AbstractActionOperation;

public class RefreshRepositoryLocationsOperation extends AbstractActionOperation {

	public RefreshRepositoryLocationsOperation(boolean deep) {
		super("Operation_RefreshLocations"); //$NON-NLS-1$
	}

	/**
	 * An empty body: Subversive refreshes the repositories view, this stub does nothing.
	 */
	@Override
	protected void runImpl(IProgressMonitor monitor) {
	}
}
