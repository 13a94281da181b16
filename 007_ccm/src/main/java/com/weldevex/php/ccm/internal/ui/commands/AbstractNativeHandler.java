/*
 * Adds a native platform to a Cordova project in the workspace from an Eclipse command. execute
 * saves all editors, resolves the target project, and offers a migration job first when the
 * project is not a valid Cordova project. After a successful migration, the rest of the flow
 * continues on the UI thread. The flow then gets an SDK location, either stored or picked in
 * BrowseSDKDialog, and asks before replacing a platform the project already has. It then schedules
 * a background job that adds the platform, refreshes the project folders, applies patches and
 * reveals the native folder. Subclasses supply only the platform through getPlatform, and Android
 * also overrides createNewProject.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.MigrationService;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public abstract class AbstractNativeHandler extends AbstractHandler {

	/**
	 * Every path returns null, because the real work happens in dialogs and scheduled jobs. If the
	 * user cancels saving the editors, nothing else runs.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// before we do anything here, let's to the save of all the editors
		if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
			return null;
		}

		final IProject project = getProject(event);
		if (!CordovaProject.isValidProject(project)) {
			boolean shouldMigrate = MessageDialog.openConfirm(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell(),
					Messages.AbstractNativeHandler_MigrateDialogTitle,
					Messages.AbstractNativeHandler_MIgrateDialogMessage);
			if (!shouldMigrate) {
				return null;
			}
			// The migration branch finishes asynchronously in the listener below, while the else
			// branch runs the same SDK and conflict checks at once. Both pass override=true.
			Job migrationJob = new MigrationJob(project);
			migrationJob.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					if (event.getResult().isOK()) {
						// done() runs on a job thread, so opening the editor, and the dialogs that
						// getSdkPath and shouldOverride may open, are posted to the UI thread.
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								openConfigInEditor(project);
								String sdkPath = getSdkPath();
								if (sdkPath != null && !sdkPath.isEmpty()
										&& shouldOverride(project)) {
									createNewProject(project, sdkPath, true);
								}
							}
						});
					}
				}
			});
			// A user job shows its progress to the user instead of running silently in the
			// background.
			migrationJob.setUser(true);
			migrationJob.schedule();
		} else {
			String sdkPath = getSdkPath();
			if (sdkPath != null && !sdkPath.isEmpty() && shouldOverride(project)) {
				createNewProject(project, sdkPath, true);
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored SDK path, or asks for one when none is stored. A path chosen in the
	 * dialog is saved with setSDK, so later calls return it without a prompt. If the dialog is
	 * cancelled, the result is null or empty, and callers treat that as a reason to stop.
	 */
	protected String getSdkPath() {
		PlatformService service = new PlatformService(getPlatform());
		String path = service.getSDK();
		if (path == null || path.isEmpty()) {
			BrowseSDKDialog dialog = new BrowseSDKDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell(),
					getPlatform());
			// if the dialog was cancelled do nothing
			if (dialog.open() == Window.OK) {
				path = dialog.getLocation();
				if (path != null) {
					service.setSDK(path);
				}
			}
		}
		return path;
	}

	/**
	 * Takes an Object because context variables and command parameters are untyped. Only a String
	 * that names an existing project resolves; null, other types and unknown names all give null.
	 */
	protected IProject getProject(Object projectName) {
		if (projectName == null) {
			return null;
		}
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if (projectName instanceof String) {
			IProject project = root.getProject((String) projectName);
			if (project.exists()) {
				return project;
			}
		}
		return null;
	}

	/**
	 * Tries the lookups in order until one gives a project: the "projectName" context variable,
	 * then the command parameter, then the file in the active editor.
	 */
	private IProject getProject(ExecutionEvent event) {
		Object obj = event.getApplicationContext();
		IEvaluationContext ctx = null;
		if (obj instanceof IEvaluationContext) {
			ctx = (IEvaluationContext) obj;
		}
		IProject project = null;
		if (ctx != null) {
			project = getProject(ctx.getVariable("projectName")); //$NON-NLS-1$
		}
		if (project == null) {
			project = getProject(event.getParameter("projectName")); //$NON-NLS-1$
		}
		if (project == null) {
			project = getProjectFromEditor();
		}
		return project;
	}

	/**
	 * Gives null when no editor is active or its input does not adapt to a workspace IFile.
	 */
	private IProject getProjectFromEditor() {
		// get the project of the file opened in the active editor
		IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().getActiveEditor();

		if (part != null) {
			IEditorInput input = part.getEditorInput();
			final IFile descriptor = (IFile) input.getAdapter(IFile.class);
			if (descriptor != null) {
				return descriptor.getProject();
			}
		}
		return null;
	}

	/**
	 * Returns true without asking when the platform is not yet in the project. Otherwise the
	 * dialog's button 0 is Yes, and any other result, including closing the dialog, counts as No.
	 * Since callers pass override=true, Yes leads to the existing platform being removed.
	 */
	private boolean shouldOverride(IProject project) {
		PlatformService service = new PlatformService(getPlatform());
		if (service.isAvailable(project)) {
			MessageDialog dialog = new MessageDialog(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getShell(),
					Messages.AbstractNativeHandler_ConfilctTitle,
					null,
					MessageFormat.format(
							Messages.AbstractNativeHandler_ConfictMessage,
							getPlatform().getName()), MessageDialog.QUESTION_WITH_CANCEL,
					new String[] { Messages.AbstractNativeHandler_Yes,
							Messages.AbstractNativeHandler_No }, 0);
			if (dialog.open() == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses config.xml at the project root if it exists, and otherwise www/config.xml. The fallback
	 * path is used without an existence check, and only PartInitException is caught and logged.
	 */
	protected void openConfigInEditor(IProject project) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		IFile configFile = project.getFile("config.xml"); //$NON-NLS-1$
		if (!configFile.exists()) {
			configFile = project.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			BasicNewResourceWizard.selectAndReveal(configFile, window);
			IDE.openEditor(page, configFile);
		} catch (PartInitException e) {
			MobileUI.logError(e);
		}
	}

	/**
	 * When override is set, the job first removes the existing platform. Clearing the shared
	 * console log makes it show only this run's output.
	 */
	protected void createNewProject(final IProject project,
			final String sdkPath, final boolean override) {
		Job job = new Job(MessageFormat.format(
				Messages.AbstractNativeHandler_JobTitle, getPlatform()
						.getName())) {
			protected IStatus run(IProgressMonitor monitor) {
				if (override) {
					PlatformService service = new PlatformService(getPlatform());
					service.removePlatform(project, monitor);
				}
				ILogDevice log = EclipseConsoleLog.getInstance();
				log.clear();
				CordovaProject cordova = new CordovaProject(log);
				try {
					SupportedPlatform platform = getPlatform();
					cordova.addPlatform(project, platform, sdkPath, monitor);
					// These folders are refreshed only one level deep. The native folder is
					// refreshed fully only after the patches are applied.
					refreshFolder(project, new Path("merges"), monitor); //$NON-NLS-1$
					refreshFolder(project, new Path("plugins"), monitor); //$NON-NLS-1$
					refreshFolder(project, new Path("platforms"), monitor); //$NON-NLS-1$
					// For example, a platform whose Cordova name is "android" gives the folder
					// platforms/android.
					IPath nativeFolder = new Path("platforms") //$NON-NLS-1$
							.append(getPlatform().getCordovaName());
					IFolder nativeProject = project.getFolder(nativeFolder);
					if (nativeProject.exists()) {
						cordova.applyPatches(project, platform, nativeProject,
								monitor);
						nativeProject.refreshLocal(IResource.DEPTH_INFINITE,
								monitor);
						expandNativeFolder(project, nativeProject);
					}
				} catch (CoreException e) {
					MobileUI.logError(e);
				}
				// The job reports OK even after a CoreException, so that failure shows up only in
				// the error log.
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Posts to the UI thread because it is called from the creation job. If no window is active,
	 * it falls back to the first workbench window, and it does nothing when there are no windows.
	 */
	protected void expandNativeFolder(final IProject project,
			final IFolder nativeProject) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
				IWorkbenchWindow window = workbench
						.getActiveWorkbenchWindow();
				if (window != null
						|| (windows != null && windows.length > 0)) {
					if (window == null) {
						window = windows[0];
					}
					BasicNewResourceWizard.selectAndReveal(nativeProject, window);
				}
			}
		});
	}

	/**
	 * DEPTH_ONE picks up the folder's direct children, not deeper contents.
	 */
	private void refreshFolder(IProject project, IPath path,
			IProgressMonitor monitor) throws CoreException {
		IFolder mergesFolder = project.getFolder(path);
		mergesFolder.refreshLocal(IResource.DEPTH_ONE, monitor);
	}

	/**
	 * Supplies the platform used for the SDK lookup, the dialogs, the job title and the native
	 * folder name. It is called many times, on both the UI thread and job threads.
	 */
	protected abstract SupportedPlatform getPlatform();

	/**
	 * Applies MigrationService changes to the project. IO and Core failures are logged and
	 * returned as an ERROR status, which the listener in execute treats as not OK, so the config
	 * and platform steps are skipped.
	 */
	private class MigrationJob extends Job {

		private IProject project;

		public MigrationJob(IProject project) {
			super(Messages.AbstractNativeHandler_MigrationJobTitle);
			this.project = project;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			MigrationService migartion = new MigrationService(project,
					EclipseConsoleLog.getInstance(), monitor);
			try {
				migartion.applyChanges();
			} catch (IOException e) {
				MobileUI.logError(e);
				return new Status(
						IStatus.ERROR,
						"com.weldevex.php.ccm.ui", //$NON-NLS-1$
						Messages.AbstractNativeHandler_MigrationError, e);
			} catch (CoreException e) {
				MobileUI.logError(e);
				return new Status(
						IStatus.ERROR,
						"com.weldevex.php.ccm.ui", //$NON-NLS-1$
						Messages.AbstractNativeHandler_MigrationError, e);
			}
			return Status.OK_STATUS;
		}
	}
}
