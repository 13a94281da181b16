/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.ui), which no registry serves: checks a folder out with Debian's cvs
 * client into the target location and makes it the target project, refreshed from the disk.
 */
package org.eclipse.team.internal.ccvs.ui.operations;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;
import org.eclipse.team.internal.ccvs.core.connection.CVSRepositoryLocation;
import org.eclipse.ui.IWorkbenchPart;

public class CheckoutSingleProjectOperation {

	private final ICVSRemoteFolder remoteFolder;
	private final IProject targetProject;
	private final String targetLocation;

	public CheckoutSingleProjectOperation(IWorkbenchPart part, ICVSRemoteFolder remoteFolder, IProject targetProject,
			String targetLocation, boolean preconfigured) {
		this.remoteFolder = remoteFolder;
		this.targetProject = targetProject;
		this.targetLocation = targetLocation;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		File target = new File(targetLocation);
		target.getParentFile().mkdirs();
		try {
			((CVSRepositoryLocation) remoteFolder.getRepository()).run(target.getParentFile(), "checkout", "-d", //$NON-NLS-1$ //$NON-NLS-2$
					target.getName(), remoteFolder.getRepositoryRelativePath());
			IProjectDescription description = targetProject.getWorkspace().newProjectDescription(targetProject.getName());
			if (!Platform.getLocation().append(targetProject.getName()).equals(new Path(targetLocation))) {
				description.setLocation(new Path(targetLocation));
			}
			targetProject.create(description, monitor);
			targetProject.open(monitor);
			targetProject.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
