/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: tries a
 * connection of a profile in the background and tells the user whether it was made.
 */
package org.eclipse.datatools.connectivity.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class PingJob extends Job {

	public static final String FACTORY_ID = "java.sql.Connection"; //$NON-NLS-1$

	private final Shell shell;
	private final IConnectionProfile profile;

	public PingJob(Shell shell, IConnectionProfile profile) {
		super("Ping " + profile.getName()); //$NON-NLS-1$
		this.shell = shell;
		this.profile = profile;
		setUser(true);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		Throwable failure;
		try {
			IConnection connection = profile.createConnection(FACTORY_ID);
			failure = connection.getConnectException();
			connection.close();
		} catch (RuntimeException e) {
			failure = e;
		}
		final Throwable result = failure;
		if (!shell.isDisposed()) {
			shell.getDisplay().asyncExec(() -> {
				if (result == null) {
					MessageDialog.openInformation(shell, "Success", "Ping succeeded!"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					MessageDialog.openError(shell, "Ping Failed", "Ping failed!\n" + result); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
		}
		return Status.OK_STATUS;
	}
}
