/*
 * Implements the "zf create project" tool command on top of ZendToolCommand. validate takes the
 * project name from the first argument and refuses empty names or names containing a slash. It
 * then picks the framework build-path container, or one for the path given as a second argument,
 * and sets up the workspace project at the session location before deferring to the parent's
 * checks. When the parent's runCommand succeeds, runCommand issues a cd into the new project so
 * the session's context moves there. validate stores the project handle in a field that
 * scheduleRefresh and toFile read later, and toFile dereferences it, so validate has to have
 * reached the lookup first.
 */
package org.weldevex.php.framework.ui.commands;

import java.io.File;
import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.internal.model.ZendFrameworkContainerInitializer;
import org.weldevex.php.framework.session.Session;
import org.weldevex.php.framework.session.SessionException;

public class ZendToolCreateProjectCommand extends ZendToolCommand {
	
	public static final String CREATE_PROJECT_COMMAND = "zf create project"; //$NON-NLS-1$
	
	public static final String GC_OPTION = "-gc"; //$NON-NLS-1$

	private String projectName;
	
	private IProject project;

	public ZendToolCreateProjectCommand(String[] arguments) {
		super(arguments);
	}

	@Override
	protected IStatus validate(Session session, IProgressMonitor monitor) {
		URI uri = session.getUri();
		if (uri == null) {
			return ZendFrameworkPlugin
					.createStatus("Current context is not valid, consider using the 'cd' command to alter the context"); //$NON-NLS-1$
		}

		String[] args = getArguments();
		// The prefix is cut by length, not matched: "zf create project \"blog\"" leaves "
		// \"blog\"", which trim and quote removal turn into "blog".
		projectName = args[0].substring(CREATE_PROJECT_COMMAND.length()).trim();
		projectName = projectName.replace("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// An argument holding only the prefix yields an empty name and is refused here, as are
		// names with either path separator.
		if (projectName.length() == 0 || projectName.indexOf('/') != -1
				|| projectName.indexOf('\\') != -1) {
			return ZendFrameworkPlugin
					.createStatus("Absolute path is not valid for zf create project commands" //$NON-NLS-1$
							+ projectName);
		}
		IBuildpathEntry entry = ZendFrameworkContainerInitializer.CONTAINER_ENTRY;
		if (args.length >= 2) {
			// specific Zend Framework version defined
			entry = DLTKCore.newContainerEntry(new Path(args[1]));
		}
		
		try {
			// Setup happens during validation, before the command itself runs; a CoreException's
			// message becomes the failure status.
			ZendProjectUtils.setupZendProject(getProject(projectName), session.getUri(), monitor, true, entry);
		} catch (CoreException e) {
			return ZendFrameworkPlugin.createStatus(e.getMessage());
		}

		return super.validate(session, monitor);
	}
	
	private IProject getProject(String projectName) {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		return project;
	}

	@Override
	protected IStatus runCommand(Session session, IProgressMonitor monitor) {
		// On success the cd's status replaces the create status, so a failing cd reports failure
		// even though the project was set up.
		IStatus runCommandStatus = super.runCommand(session, monitor);
		if (runCommandStatus.isOK()) {
			ChangeDirectoryCommand command = new ChangeDirectoryCommand(new String[] {"cd " //$NON-NLS-1$
					+ projectName});
			try {
				runCommandStatus = command.execute(session, monitor);
			} catch (SessionException e) {
				runCommandStatus = new Status(IStatus.ERROR,
						"org.weldevex.php.framework", e.getMessage()); //$NON-NLS-1$
			}
		}
		return runCommandStatus;
	}
	
	@Override
	protected void scheduleRefresh(IProgressMonitor monitor, URI uri)
			throws CoreException {
		super.scheduleRefresh(monitor, uri);
		if (project != null && project.isAccessible()) {
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		}
	}
	
	@Override
	protected File toFile(URI uri) {
		// The uri argument is ignored; a project located at /work/blog yields /work, its parent
		// directory.
		URI projectURI = project.getLocationURI();
		File projectFile = new File(projectURI);
		File parentFile = projectFile.getParentFile();
		return parentFile;
	}

}
