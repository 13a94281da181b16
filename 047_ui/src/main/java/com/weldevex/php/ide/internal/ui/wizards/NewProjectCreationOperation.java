package com.weldevex.php.ide.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;

/**
 * Creates the provider's project, fills it (createContents), and, once it exists, makes it a PHP
 * project with the chosen server and deployment.
 */
public abstract class NewProjectCreationOperation extends WorkspaceModifyOperation {

	/** The application server's deployment descriptor in a project. */
	private static final String DEPLOYMENT_DESCRIPTOR = "deployment.xml"; //$NON-NLS-1$

	private final ProjectFieldData data;

	private final IProjectProvider projectProvider;

	private final Shell shell;

	public NewProjectCreationOperation(ProjectFieldData data, IProjectProvider projectProvider, Shell shell) {
		this.data = data;
		this.projectProvider = projectProvider;
		this.shell = shell;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
			InterruptedException {
		// getWorks units in all, by default one each for creating, filling and configuring.
		// Subclasses that add steps raise getWorks to match.
		monitor.beginTask(Messages.NewProjectCreationOperation_0, getWorks());
		monitor.subTask(Messages.NewProjectCreationOperation_1);
		createProject(monitor);
		monitor.worked(1);
		createContents(monitor);
		monitor.worked(1);
		IProject project = projectProvider.getProject();
		// Configuration runs only if the project exists after createContents.
		if (project.exists()) {
			ProjectUtils.configureProjectWithNature(project, monitor, data.getPHPVersion());
			IZendTarget target = data.getTarget();
			enableDeployment(monitor, project, target);
			// With the default server entry, the project is given no server of its own.
			if (!data.isUseDefaultServer()) {
				ServerUtils.setupServerSettings(project, data.getServerName());
			}
			if (target != null) {
				// The editor is opened on the UI thread. syncExec waits for it before the last
				// unit of work is reported.
				shell.getDisplay().syncExec(() -> {
					try {
						openDeployfile(project);
					} catch (PartInitException e) {
						// the project stays as it is, without the editor
					}
				});
			}
		}
		monitor.worked(1);
		monitor.done();
	}

	/** Creates and opens the provider's project at its location. */
	protected IProject createProject(IProgressMonitor monitor) throws CoreException {
		IProject project = projectProvider.getProject();
		// A null location makes the project use the workspace's own folder.
		ProjectUtils.createProject(project, projectProvider.getLocationPath(), monitor);
		project.open(monitor);
		return project;
	}

	protected abstract void createContents(IProgressMonitor monitor) throws CoreException;

	protected int getWorks() {
		// Must match the number of worked(1) calls in execute.
		return 3;
	}

	protected void enableDeployment(IProgressMonitor monitor, IProject newProject, IZendTarget target)
			throws CoreException {
		ProjectUtils.configureProjectWithDeployment(monitor, newProject, target);
	}

	/** Opens the project's deployment descriptor, when it has one, in the active workbench page. */
	protected void openDeployfile(IProject newProject) throws PartInitException {
		IFile descriptor = newProject.getFile(DEPLOYMENT_DESCRIPTOR);
		// Without a descriptor, nothing is opened.
		if (descriptor.exists()) {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), descriptor);
		}
	}

	protected IProjectProvider getProjectProvider() {
		return projectProvider;
	}

	protected Shell getShell() {
		return shell;
	}
}
