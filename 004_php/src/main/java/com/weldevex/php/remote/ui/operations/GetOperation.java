/*
 * Runs a get through the default FileSystemProvider over the given traversals, passing along the
 * accepted flag, and then refreshes the provider's project to full depth so the workspace sees
 * what was written. Any exception from either step is rethrown as a TeamException that carries
 * only its message. The public static reversed flag is shared state: merge, put and
 * resource-writer code read it, and the put path can invert it.
 */
package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.diff.IDiff;
import org.eclipse.team.core.diff.IDiffVisitor;
import org.eclipse.team.core.diff.IThreeWayDiff;
import org.eclipse.team.core.subscribers.SubscriberScopeManager;
import org.eclipse.ui.IWorkbenchPart;

public class GetOperation extends FileSystemOperation{
	
	/**
	 * Stays false when the two-argument constructor is used, because only the three-argument one
	 * calls setAccepted.
	 */
	private boolean accepted;

	/**
	 * Shared by all instances and classes. PutOperation inverts it after a completed put when
	 * FileSystemOperation.flag is nonzero, and MergeOperation reads it to decide whether its early
	 * exits return.
	 */
	public static boolean reversed = false;
	
	public GetOperation(IWorkbenchPart part, SubscriberScopeManager manager) {
		super(part, manager);
	}
	
	public GetOperation(IWorkbenchPart part, SubscriberScopeManager manager, boolean accepted) {
		super(part, manager);
		setAccepted(accepted);
	}

	@Override
	protected void doExecute(FileSystemProvider provider,
			ResourceTraversal[] traversals, IProgressMonitor monitor) throws CoreException {
		try{
			// The transfer goes through the provider singleton rather than the provider argument,
			// which is used only for the refresh below.
			FileSystemProvider.getDefault().get(traversals, getAccepted(), monitor);
            // The refresh syncs the workspace resource tree with files that the get changed on
            // disk outside the resource API.
            provider.getProject().refreshLocal(IProject.DEPTH_INFINITE, monitor);
		}catch(Exception e){
			// Only the message of the caught exception goes into the TeamException, so a null
			// message stays null.
			throw new TeamException(e.getMessage());
		}
	}
	
	private boolean hasConflicts(ResourceTraversal[] traversals) throws CoreException {
		// A single sentinel exception lets the visitor stop the walk at the first incoming or
		// conflicting three-way diff. The identity check in the catch tells it apart from any
		// other runtime exception, and those are rethrown unchanged.
		final RuntimeException e = new RuntimeException();
		try {
			FileSystemSubscriber.getInstance().accept(traversals,
				new IDiffVisitor() {
					public boolean visit(IDiff diff) {
						if (diff instanceof IThreeWayDiff) {
							IThreeWayDiff twd = (IThreeWayDiff) diff;
							if (twd.getDirection() == IThreeWayDiff.INCOMING || twd.getDirection() == IThreeWayDiff.CONFLICTING)
								throw e;
						}                
						return false;
					}
			});
			// This is reached only if no visited diff was incoming or conflicting, including when
			// the traversals hold no diffs.
			return false;
		} catch (RuntimeException ex) {
			if (ex == e)
				return true;
			throw ex;
		}
	}
	
	protected boolean getAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
	
	@Override
	protected String getOperationName() {
		return Messages.GetOperation_1;
	}
	
	protected String getJobName() {
        return getOperationName();
    }
}
