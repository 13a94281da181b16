/*
 * Creates an Apigility project inside a workspace-modifying operation. The first step is a
 * Composer create-project job for the skeleton package. The operation blocks on a latch until that
 * job reports finish or failure, and then adds the PHP nature, facets, ZF2 nature, server settings
 * and deployment target. It finally schedules opening the Apigility editor on the UI thread. Names
 * and locations come from the IProjectProvider, and server choices come from the ProjectData
 * filled by the wizard page.
 */
package com.weldevex.php.apigility.internal.ui.wizards;

import com.weldevex.php.apigility.ui.ApigilityUI;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.composer.core.facet.FacetManager;
import org.eclipse.php.composer.core.log.Logger;
import org.eclipse.php.composer.ui.job.CreateProjectJob;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.weldevex.php.common.ProfileModificationHelper;
import org.weldevex.php.framework.internal.core.project.ZendFramework2;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

@SuppressWarnings("restriction")
public class CreateApigilityProjectOperation extends WorkspaceModifyOperation implements ProfileModificationHelper.Callback  {

	/**
	 * Read for the server choice and the project name used to find the project when opening the
	 * editor.
	 */
	private ProjectData data;
	private IProjectProvider projectProvider;

	public CreateApigilityProjectOperation(ProjectData data, IProjectProvider projectProvider) {
		this.data = data;
		this.projectProvider = projectProvider;
	}
	
	/**
	 * The ProfileModificationHelper callback has no work to do here.
	 */
	@Override
	public void runCallback() {}
	
	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {

		try {
			// Two units of work, one for the Composer step and one for configuration.
			monitor.beginTask(Messages.CreateApigilityProjectOperation_TaskLabel, 2);
			monitor.subTask(Messages.CreateApigilityProjectOperation_InitializingSubTaskLabel);
			// create composer project.
			createComposerProject();
			
			monitor.worked(1);
			monitor.subTask(Messages.CreateApigilityProjectOperation_ConfiguringSubTaskLabel);
			//configure project
			configureProject();
			monitor.worked(1);
			
			// Opening an editor must happen on the UI thread; asyncExec means execute does not
			// wait for it.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
									
				@Override
				public void run() {
					openFilesInEditor();
				}
			});
		} finally {
			// In finally so the monitor is closed even when a step throws.
			monitor.done();
		}
	}
	/**
	 * Opens Apigility editors.
	 */
	private void openFilesInEditor() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		try {
			// retrieve the project from the workspace by name
			IProject serverProject = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(data.getProjectName());
			// The project is looked up by the name that updateData stored from the page.
			ApigilityUI.openEditor(page, serverProject);
		} catch (CoreException e) {
			ApigilityUI.log(e);
		}
	}

	private void createComposerProject() {
		// The latch counts down on finish or failure, so await returns when the job has ended.
		final CountDownLatch latch = new CountDownLatch(1);
		
		// The parent of the location is the target directory, with the project name as the folder;
		// for example, location /ws/demo gives directory /ws and name demo.
		CreateProjectJob composerJob = new CreateProjectJob(
				projectProvider.getLocationPath().removeLastSegments(1),
				projectProvider.getProjectName(),
				"zfcampus/zf-apigility-skeleton"); //$NON-NLS-1$
        
		composerJob.setJobListener(new CreateProjectJob.JobListener() {
			
			@Override
			public void jobStarted() {
			}
			
			@Override
			public void jobFinished(String projectName) {
				// Counted down before the refresh is scheduled, so the waiting operation can go on
				// to configuration right away.
				latch.countDown();
				refreshProject(projectName);
			}
			
			@Override
			public void jobFailed() {
				// Failure also releases the latch, so configuration still runs; if the project is
				// missing, configureProject creates it.
				latch.countDown();
			}
		});
		// The job runs on its own, and the await below blocks the operation's thread until the
		// listener counts down.
		composerJob.schedule();
		try {
			// An interrupt is swallowed and configuration goes on without waiting for the job to
			// end.
			latch.await();
		} catch (InterruptedException e) {
			//do nothing
		}
	}
	
	private void refreshProject(String projectName) {
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null) {
			Logger.log(3, "Error finishing create-project installation. " + //$NON-NLS-1$
					"Could not obtain project from workspace: " + projectName);//$NON-NLS-1$
			return;
		}

		// A deep refreshLocal brings the files that Composer wrote to disk into the workspace
		// model.
		WorkspaceJob refreshJob = new WorkspaceJob(NLS.bind(Messages.CreateApigilityProjectOperation_RefreshingJobName, projectName)) {

			@Override
			public IStatus runInWorkspace(final IProgressMonitor monitor)
					throws CoreException {
				project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				return Status.OK_STATUS;
			}
		};
		refreshJob.schedule();
	}
	
	private IProject configureProject() throws CoreException {

		final IProject project = projectProvider.getProject();
		
		// Covers the case where the Composer step left no workspace project; the project is
		// created at the chosen location and opened.
		if (!project.exists()) {
			ProjectUtils.createProject(project,
					projectProvider.getLocationPath(), null);
			project.open(null);
		}

		//add PHP nature
		ProjectUtils.configureProjectWithNature(project, null, PHPVersion.getLatestVersion());
		// add facets
		FacetManager.installFacets(project, PHPVersion.getLatestVersion(), null);
		//add ZF2 nature
		ZendFramework2.configureProject(project, null, null);
		// Server settings are written only when the user chose a specific server instead of the
		// default.
		if(!data.isUseDefaultServer()) {
			// set the project server name
			ServerUtils.setupServerSettings(project, data.getServerName());
		}
		
		//configure deployment settings
		IZendTarget target = data.getTarget();
		// The target is null when no server was chosen or when no target is found for the server's
		// name; deployment is then not configured.
		if(target != null) {
			ProjectUtils.configureProjectWithDeployment(null, projectProvider.getProject(), target);
		}
		
        return project;
	}
}
