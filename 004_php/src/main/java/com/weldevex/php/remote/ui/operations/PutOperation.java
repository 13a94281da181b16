/*
 * Pushes the traversed resources through the default FileSystemProvider, then looks up the
 * provider's remote root through RSE. It fetches a fresh handle to that root, marks it stale and
 * fires a change event on the system registry so remote views reload it. A missing remote root
 * raises a CoreException, and any failure during that refresh raises a TeamException with a fixed
 * message. After a complete run, if FileSystemOperation.flag is nonzero, the shared
 * GetOperation.reversed is set to the inverse of the value read at entry, which changes how later
 * merges and resource writes branch.
 */
package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.core.Activator;
import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.diff.IDiff;
import org.eclipse.team.core.diff.IDiffVisitor;
import org.eclipse.team.core.diff.IThreeWayDiff;
import org.eclipse.team.core.subscribers.SubscriberScopeManager;
import org.eclipse.ui.IWorkbenchPart;

public class PutOperation extends FileSystemOperation {

	public PutOperation(IWorkbenchPart part, SubscriberScopeManager manager) {
		super(part, manager);
	}

	@Override
	protected void doExecute(FileSystemProvider provider,
			ResourceTraversal[] traversals, IProgressMonitor monitor)
			throws CoreException {
		
		// Captured before the put so that the toggle at the end inverts the value seen at entry.
		boolean reversed = GetOperation.reversed;
		
		// Files are sent before the remote root is looked up, so the errors raised below come
		// after the transfer has already run.
		FileSystemProvider.getDefault().put(traversals, true, monitor);

		IRemoteFile obj = null;
		try{
			obj = provider.getRemoteLocation().getRemoteFile();
		}catch (SystemMessageException e) {
			// An RSE lookup failure is converted into the thrown exception by
			// Activator.wrapException.
			throw Activator.wrapException(e);
		}

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		if(obj != null){
			IRemoteFile newContainer = null;
			try {
				// A new handle is fetched by absolute path, and marking it stale keeps later
				// queries from reusing its cached state.
				newContainer = obj.getParentRemoteFileSubSystem().getRemoteFileObject(obj.getAbsolutePath(), monitor);
				newContainer.markStale(true);
				registry.fireEvent(new SystemResourceChangeEvent(newContainer, 85, newContainer.getAbsolutePath()));
			} catch (Exception e) {
				// Failures in the lookup, the stale marking or the event firing all end here,
				// including a null handle, and only the bundle message is reported.
				String emptyString = Messages.PutOperation_1; 
				throw new TeamException(emptyString);
			}
		}else
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.remote.ui", Messages.PutOperation_0)); //$NON-NLS-1$
	
		// Reached only when every step above succeeded, so the flag flips only after a completed
		// put and refresh.
		if(FileSystemOperation.flag != 0)
			GetOperation.reversed = !reversed;
	}
	
	private boolean hasOutgoingChanges(ResourceTraversal[] traversals) throws CoreException {
		// Uses the same sentinel pattern as GetOperation, but stops at the first outgoing or
		// conflicting three-way diff. Any other runtime exception is rethrown.
		final RuntimeException e = new RuntimeException();
		try {
			FileSystemSubscriber.getInstance().accept(traversals,
				new IDiffVisitor() {
					public boolean visit(IDiff diff) {
						if (diff instanceof IThreeWayDiff) {
							IThreeWayDiff twd = (IThreeWayDiff) diff;
							if (twd.getDirection() == IThreeWayDiff.OUTGOING || twd.getDirection() == IThreeWayDiff.CONFLICTING)
								throw e;
						}                
						return false;
					}
			});
			return false;
		} catch (RuntimeException ex) {
			if (ex == e)
				return true;
			throw ex;
		}
	}
	
	@Override
	protected String getOperationName() {
		return Messages.PutOperation_2;
	}
	
	protected String getJobName() {
        return getOperationName();
    }
}
