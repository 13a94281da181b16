/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: checks a folder out with Debian's svn client
 * into destination/projectName and opens it as that project, refreshed from the disk.
 */
package org.eclipse.team.svn.core.operation.remote;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.team.svn.core.connector.SVNDepth;
import org.eclipse.team.svn.core.operation.AbstractActionOperation;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.eclipse.team.svn.core.utility.SVNUtility;

public class CheckoutAsOperation extends AbstractActionOperation {

	protected IProject project;
	private final String projectName;
	private final IRepositoryResource resource;
	private final String destination;
	private final SVNDepth depth;
	private final boolean ignoreExternals;

	public CheckoutAsOperation(String projectName, IRepositoryResource resource, String destination, SVNDepth depth,
			boolean ignoreExternals) {
		super("Operation_CheckOutAs"); //$NON-NLS-1$
		this.projectName = projectName;
		this.resource = resource;
		this.destination = destination;
		this.depth = depth;
		this.ignoreExternals = ignoreExternals;
	}

	@Override
	protected void runImpl(IProgressMonitor monitor) throws Exception {
		IPath folder = new Path(destination).append(projectName);
		List<String> command = new ArrayList<String>(List.of("checkout", "-q", "--depth", depth.name().toLowerCase(), "-r", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				resource.getSelectedRevision().toString()));
		IRepositoryLocation location = resource.getRepositoryLocation();
		if (location.getUsername() != null && !location.getUsername().isEmpty()) {
			command.addAll(List.of("--username", location.getUsername(), "--password", location.getPassword())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (ignoreExternals) {
			command.add("--ignore-externals"); //$NON-NLS-1$
		}
		command.addAll(List.of(resource.getUrl(), folder.toOSString()));
		SVNUtility.svn(command.toArray(new String[command.size()]));
		doOpen(monitor, folder);
	}

	/** Makes the checked-out folder the project, at its own location unless that is the default one. */
	protected void doOpen(IProgressMonitor monitor, IPath destination) throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			IProjectDescription description = project.getWorkspace().newProjectDescription(projectName);
			if (!Platform.getLocation().append(projectName).equals(destination)) {
				description.setLocation(destination);
			}
			project.create(description, monitor);
		}
		project.open(monitor);
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
	}
}
