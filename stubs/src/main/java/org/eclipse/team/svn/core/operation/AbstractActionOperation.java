/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: an operation whose work (runImpl) fails into its
 * status.
 */
package org.eclipse.team.svn.core.operation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractActionOperation implements IActionOperation {

	private final String id;
	private IStatus status = Status.OK_STATUS;

	protected AbstractActionOperation(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Class<?> getMessagesClass() {
		return getClass();
	}

	@Override
	public IActionOperation run(IProgressMonitor monitor) {
		try {
			runImpl(monitor);
		} catch (Exception e) {
			status = Status.error(e.getMessage(), e);
		}
		return this;
	}

	@Override
	public IStatus getStatus() {
		return status;
	}

	protected abstract void runImpl(IProgressMonitor monitor) throws Exception;
}
