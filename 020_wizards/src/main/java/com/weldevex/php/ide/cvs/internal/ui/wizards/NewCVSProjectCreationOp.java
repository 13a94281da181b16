/*
 * Reuses the base new-project creation operation but fills the project by checking out the chosen
 * CVS folder. The wizard builds it with the filled CVSFieldData and a provider that reads the
 * creation page. createContents calls checkout, which passes the remote folder, the project handle
 * and the target path to CheckoutSingleProjectOperation.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.internal.ccvs.ui.operations.CheckoutSingleProjectOperation;
import org.eclipse.ui.IWorkbenchPart;

public class NewCVSProjectCreationOp extends NewProjectCreationOperation {
	private CVSFieldData data;
	private IWorkbenchPart part;

	public NewCVSProjectCreationOp(IWorkbenchPart part, CVSFieldData data,
			IProjectProvider provider, Shell shell) {
		super(data, provider, shell);
		this.data = data;
		this.part = part;
	}

	/**
	 * Returns no project of its own; the checkout takes its project handle from the provider
	 * instead.
	 */
	protected IProject createProject(IProgressMonitor pm) throws CoreException {
		return null;
	}

	protected void createContents(IProgressMonitor monitor) throws CoreException {
		// A failed checkout is logged and reported, and a cancelled one cancels the operation, so
		// neither lets the rest of the operation continue.
		try {
			checkout(monitor);
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
			throw TeamException.asTeamException(e);
		} catch (InterruptedException e) {
			throw new OperationCanceledException();
		}

	}

	/**
	 * The CVS location must already be set, because updateData runs before this operation.
	 */
	private void checkout(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// True when the target folder's parent is the workspace root. For example, a workspace at
		// /ws with location /ws/site gives true, while /other/site gives false.
		boolean preconfigured = getProjectProvider().getLocationPath().removeLastSegments(1).equals(Platform.getLocation());
		new CheckoutSingleProjectOperation(part, data.getCVSLocation(), getProjectProvider().getProject(), getProjectProvider()
				.getLocationPath().toOSString(), preconfigured).run(monitor);
	}

	/**
	 * Adds one unit to the base count for the checkout step.
	 */
	protected int getWorks() {
		return super.getWorks() + 1;
	}
}
