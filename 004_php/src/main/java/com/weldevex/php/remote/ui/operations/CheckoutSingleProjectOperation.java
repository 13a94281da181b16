/*
 * Checks out one remote folder into a caller-supplied project, then attaches a remote file system
 * provider to that project and gives it the folder's remote location. The inherited walk calls the
 * overridden checkoutFile, which passes the stored project to checkoutFileIn and only on an OK
 * status moves to postCheckoutProject.
 */
package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.Util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.IWorkbenchPart;

public class CheckoutSingleProjectOperation extends CheckoutProjectOperation {

	private IProject project2;
	private IRemoteFile remoteFile;

	public CheckoutSingleProjectOperation(IWorkbenchPart part, IRemoteFile file,
			IProject project, String location) {
		super(part, new IRemoteFile[] { file }, location);
		this.project2 = project;
		this.remoteFile = file;
	}

	@Override
	protected IStatus checkoutFile(IRemoteFile file, IProgressMonitor monitor)
			throws CoreException {
		IStatus status;
		boolean debug = Util.isDebug();
		try {
			status = checkoutFileIn(file, project2, monitor);
			// Recording the status here lets reportErrors on the failure path include it.
			handleStatus(status);
			if (status.isOK()) {
				return postCheckoutProject(monitor, status);
			} else {
				reportErrors();
			}
		} catch (CoreException e) {
			throw e;
		} finally {
			if (debug) {
				Util.trace(monitor);
			}
		}
		// Reached only when checkout failed and reportErrors returned without throwing.
		return null;
	}

	private IStatus postCheckoutProject(IProgressMonitor monitor,
			IStatus aStatus) throws CoreException {

		// Mapping must come first, since getProvider returns the provider that this call attaches.
		RepositoryProvider.map(project2,
				"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider");
		((FileSystemProvider) RepositoryProvider.getProvider(project2))
				.setRemoteLocation(RemoteSystemHelper.toRemoteLocation(remoteFile));
		return aStatus;
	}

}
