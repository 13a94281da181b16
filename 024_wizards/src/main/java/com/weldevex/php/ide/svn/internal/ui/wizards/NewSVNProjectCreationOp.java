/*
 * Carries out the wizard's finish step. It makes sure an SVN repository location covers the
 * entered URL, checks that URL out as a project beside the chosen location, and then applies
 * deployment and server settings. execute wraps createContents in a progress task. createContents
 * calls createRepository first, so the URL can be resolved against a registered location. The
 * checkout runs as a PHPCheckoutAsOperation, which calls back into runCallback once the project is
 * open; that is where the selected server is applied.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.svn.core.connector.SVNDepth;
import org.eclipse.team.svn.core.connector.SVNRevision;
import org.eclipse.team.svn.core.operation.CompositeOperation;
import org.eclipse.team.svn.core.operation.IActionOperation;
import org.eclipse.team.svn.core.operation.remote.CheckoutAsOperation;
import org.eclipse.team.svn.core.operation.remote.management.AddRepositoryLocationOperation;
import org.eclipse.team.svn.core.operation.remote.management.SaveRepositoryLocationsOperation;
import org.eclipse.team.svn.core.resource.IRepositoryContainer;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;
import org.eclipse.team.svn.core.utility.SVNUtility;
import org.eclipse.team.svn.ui.action.remote.CheckoutAction;
import org.eclipse.team.svn.ui.operation.RefreshRepositoryLocationsOperation;
import org.eclipse.team.svn.ui.utility.UIMonitorUtility;
import org.weldevex.php.server.core.utils.ServerUtils;

/**
 * New SVN project creation operation.
 * 
 */
@SuppressWarnings("restriction")
public class NewSVNProjectCreationOp extends NewProjectCreationOperation
		implements PHPCheckoutAsOperation.Callback {

	private SVNFieldData data;
	/**
	 * Set from the project provider in createContents.
	 */
	private String projectName;

	public NewSVNProjectCreationOp(SVNFieldData data,
			IProjectProvider projectProvider, Shell shell) {
		super(data, projectProvider, shell);
		this.data = data;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		// One more unit of work is reserved than the base operation, covering the server setup
		// step that runs after checkout.
		monitor.beginTask(
				com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationOperation_0,
				getWorks());
		monitor.subTask(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationOperation_1);

		// create project and open it
		createContents(monitor);

		monitor.worked(1);

		monitor.done();
	}

	protected void createContents(IProgressMonitor monitor) throws CoreException {
		createRepository();
		// The cast to IRepositoryContainer relies on the true flag, which asks for a folder-type
		// resource.
		IRepositoryContainer resource = (IRepositoryContainer) SVNUtility
				.asRepositoryResource(data.getSvnURL(), true);
		projectName = getProjectProvider().getProjectName();
		HashMap<String, Object> names2resources = new HashMap<String, Object>();
		names2resources.put(projectName, resource);
		// The checkout destination is the parent of the project location: removing the last
		// segment turns /work/ws/myproj into /work/ws.
		String location = getProjectProvider().getLocationPath()
				.removeLastSegments(1).toOSString();
		ArrayList<?> operateResources = CheckoutAction.getOperateResources(
				names2resources,
				CheckoutAction.getResources2Names(names2resources),
				getShell(), location, true);
		// Only the first returned resource is checked out, since the map holds just the one
		// project; an empty list means no checkout runs.
		if (operateResources.size() > 0) {
			IActionOperation op = prepareForOne(
					(IRepositoryResource) operateResources.get(0), projectName,
					location, SVNDepth.INFINITY, null, SVNRevision.HEAD);
			if (op != null) {
				UIMonitorUtility.doTaskScheduledActive(op);
			}
		}
	}

	private void createRepository() throws CoreException {
		IRepositoryLocation[] loccatios = SVNRemoteStorage.instance()
				.getRepositoryLocations();
		String inputUrl = data.getSvnURL();
		for (IRepositoryLocation location : loccatios) {
			if (inputUrl.startsWith(location.getRepositoryRootUrl())) {
				return;
			}
		}

		IRepositoryLocation location = SVNRemoteStorage.instance()
				.newRepositoryLocation();
		location.setUrl(data.getSvnURL());
		location.setUsername(data.getUserName());
		location.setPassword(data.getPassword());

		AddRepositoryLocationOperation mainOp = new AddRepositoryLocationOperation(
				location);
		CompositeOperation op = new CompositeOperation(mainOp.getId(), mainOp
				.getMessagesClass());
		op.add(mainOp);
		op.add(new SaveRepositoryLocationsOperation());
		op.add(new RefreshRepositoryLocationsOperation(false));
		UIMonitorUtility.doTaskBusyDefault(op);
	}

	/**
	 * Wraps a single PHPCheckoutAsOperation in a CompositeOperation that uses the main operation's
	 * id and messages class. createContents calls it with infinite depth and HEAD, and externals
	 * are not ignored.
	 */
	protected CompositeOperation prepareForOne(IRepositoryResource resource,
			String projectName, String location, SVNDepth recureDepth,
			String workingSetName, SVNRevision revisionToCheckoutFrom) {
		IRepositoryResource modifiedResource = SVNUtility.copyOf(resource);
		modifiedResource.setSelectedRevision(revisionToCheckoutFrom);

		// Passes this operation as the callback; its runCallback applies the server settings.
		CheckoutAsOperation mainOp = new PHPCheckoutAsOperation(projectName,
				modifiedResource, location, recureDepth, false,
				data.getTarget(), this);
		CompositeOperation op = new CompositeOperation(mainOp.getId(), mainOp
				.getMessagesClass());
		op.add(mainOp);

		return op;
	}

	@Override
	protected int getWorks() {
		return super.getWorks() + 1;
	}

	@Override
	public void runCallback(IProgressMonitor monitor) {
		IProject project = getProjectProvider().getProject();
		ServerUtils.setupServerSettings(project, data.getServerName());
	}
}
