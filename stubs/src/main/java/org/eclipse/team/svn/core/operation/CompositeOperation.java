/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: operations run in order until one fails.
 */
package org.eclipse.team.svn.core.operation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class CompositeOperation extends AbstractActionOperation {

	private final List<IActionOperation> operations = new ArrayList<IActionOperation>();
	private IStatus failure;

	public CompositeOperation(String id, Class<?> messagesClass) {
		super(id);
	}

	public void add(IActionOperation operation) {
		operations.add(operation);
	}

	@Override
	protected void runImpl(IProgressMonitor monitor) {
		for (IActionOperation operation : operations) {
			if (!operation.run(monitor).getStatus().isOK()) {
				failure = operation.getStatus();
				return;
			}
		}
	}

	@Override
	public IStatus getStatus() {
		return failure != null ? failure : super.getStatus();
	}
}
