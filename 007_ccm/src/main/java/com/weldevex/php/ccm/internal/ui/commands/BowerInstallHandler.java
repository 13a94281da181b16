/*
 * Runs "bower install" in the folder of the project behind the current selection and then
 * refreshes that project. execute saves editors, finds the project and schedules an
 * ExecuteBowerJob with an ExecutonListener attached. If no Bower executable is found, the job ends
 * at once and a UI job opens the Bower preference page. A fresh install job, with its own
 * listener, is scheduled only when that page is confirmed and Bower can then be found.
 * executeBower builds the child process: PATH entries plus a JGIT_CLASSPATH variable that point
 * the process to the bundled JGit.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import com.weldevex.php.ccm.core.BowerUtils;
import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.cmd.CommandExecutor;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ccm.ui.console.BowerConsoleLog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.Bundle;
import org.weldevex.php.common.core.utils.BundleUtils;

public class BowerInstallHandler extends AbstractHandler {

	/**
	 * Name of the environment variable given to the Bower process; it holds the classpath built
	 * from the JGit-related bundles.
	 */
	private static final String JGIT_CLASSPATH = "JGIT_CLASSPATH"; //$NON-NLS-1$

	private static final String INSTALL_CMD = "install"; //$NON-NLS-1$

	private class ExecuteBowerJob extends WorkspaceJob {

		private IContainer root;

		public ExecuteBowerJob(IContainer root) {
			super(Messages.BowerInstallHandler_JobName);
			this.root = root;
		}

		public IStatus runInWorkspace(IProgressMonitor monitor)
				throws CoreException {
			// A total of -1 (IProgressMonitor.UNKNOWN) shows an indeterminate progress bar, since
			// the length of the install is not known.
			monitor.beginTask(Messages.BowerInstallHandler_InstallJobTitle, -1);

			// A null result is treated as Bower not being configured.
			File bower = BowerUtils.getBower();
			// When Bower is missing, this job returns OK right away and a fresh ExecuteBowerJob,
			// which refreshes the project as this one does, is scheduled only if configuration
			// succeeds.
			if (bower == null) {
				// Bower executable not found, try to configure
				UIJob configJob = new ConfigureBowerJob();
				// A system job is hidden from the progress views; only the preference dialog it
				// opens is visible.
				configJob.setSystem(true);
				configJob.schedule();
				configJob.addJobChangeListener(new JobChangeAdapter() {

					@Override
					public void done(IJobChangeEvent event) {
						// Only an OK result, meaning the dialog was confirmed and Bower was then
						// found, retries the install; cancel or error ends the flow.
						if (event.getResult().getSeverity() == IStatus.OK) {
							Job executeJob = new ExecuteBowerJob(root);
							executeJob.setUser(true);
							executeJob.schedule();
							executeJob.addJobChangeListener(new ExecutonListener(root));
						}
					}
				});
				// The first job's ExecutonListener also sees this OK and refreshes the project,
				// even though Bower did not run.
				return Status.OK_STATUS;
			}

			return executeBower(root, bower);
		}

	}

	private class ConfigureBowerJob extends UIJob {

		public ConfigureBowerJob() {
			super(Messages.BowerInstallHandler_ConfigBowerJob);
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			Shell shell = getDisplay().getActiveShell();
			// The page id is also the only entry in the display filter, so the dialog shows just
			// the Bower page.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell,
					"com.weldevex.php.ccm.ui.bowerPage", new String[] { "com.weldevex.php.ccm.ui.bowerPage" }, null); //$NON-NLS-1$ //$NON-NLS-2$
			int rv = dialog.open();
			// After OK, Bower is looked up again, because the dialog can be confirmed without
			// setting a usable path; the ERROR status stops the retry.
			if (rv == Window.OK) {
				File bower = BowerUtils.getBower();
				if (bower == null) {
					return new Status(IStatus.ERROR, "com.weldevex.php.ccm.ui", //$NON-NLS-1$
							Messages.BowerInstallHandler_BowerNotSetError);
				}
				
				return Status.OK_STATUS;
			} 
			
			return Status.CANCEL_STATUS;
		}
	}

	/**
	 * Refreshes the container after a successful job so the workspace sees what Bower wrote to
	 * disk.
	 */
	private class ExecutonListener extends JobChangeAdapter {

		private IContainer root;

		public ExecutonListener(IContainer root) {
			this.root = root;
		}

		@Override
		public void done(IJobChangeEvent event) {
			if (event.getResult().getSeverity() == IStatus.OK) {
				try {
					// DEPTH_ONE refreshes the container and its direct members only; deeper
					// changes are not picked up here.
					root.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
				} catch (CoreException e) {
					MobileUI.logError(e);
				}
			}
		}
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// saveAllEditors(true) asks the user and returns false on cancel, so Bower is not run
		// against unsaved files.
		if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
			return null;
		}

		// null when the selection holds no project, script project or file; then nothing runs.
		IContainer root = getProject(event);
		if (root != null) {
			Job executeJob = new ExecuteBowerJob(root);
			executeJob.setUser(true);
			executeJob.schedule();
			executeJob.addJobChangeListener(new ExecutonListener(root));
		}
		return null;
	}

	
	private IStatus executeBower(IContainer root, File bower) {
		CommandExecutor cmd = new CommandExecutor(BowerConsoleLog.getInstance());
		// PATH gets Bower's directory, then the JGit launcher directory if found, then
		// /usr/local/bin on macOS, so the child process can reach those tools.
		cmd.addToPath(new String[] { bower.getParent() });
		String gitPath = getJGitExecutablePath();
		if (gitPath != null) {
			cmd.addToPath(new String[] { gitPath });
		}

		if (EnvironmentUtils.isMacOSX()) {
			cmd.addToPath(new String[] { "/usr/local/bin" }); //$NON-NLS-1$
		}

		// Bower runs in the project's folder on disk, so it acts on that project's files.
		cmd.setWorkingDirectory(root.getLocation().toOSString());
		cmd.setCommand(new String[] { bower.getAbsolutePath(), INSTALL_CMD });
	
		try {
			// Both building the classpath and running can throw IOException; either one is logged
			// and returned as an ERROR status.
			cmd.setEnvironmentVar(JGIT_CLASSPATH, createJGitClasspath());
			cmd.run();
		} catch (IOException e) {
			MobileUI.logError(e);
			return new Status(IStatus.ERROR, "com.weldevex.php.ccm.ui", //$NON-NLS-1$
					Messages.BowerInstallHandler_BowerErrorTitle, e);
		}
		return Status.OK_STATUS;
	}

	private String createJGitClasspath() throws IOException {
		return BundleUtils.createClasspath(new String[] { "org.eclipse.jgit.pgm", "org.eclipse.jgit", //$NON-NLS-1$ //$NON-NLS-2$
				"org.eclipse.jgit.ui", "org.kohsuke.args4j", //$NON-NLS-1$ //$NON-NLS-2$
				"com.jcraft.jsch" }); //$NON-NLS-1$
	}

	/**
	 * Joins bundle locations with the platform path separator, with none before the first; for
	 * bundles a and b on Unix this gives "/p/a.jar:/p/b.jar".
	 */
	private String createClasspath(String... bundles) throws IOException {
		StringBuilder builder = new StringBuilder();
		for (String bundleName : bundles) {
			if (builder.length() > 0) {
				builder.append(File.pathSeparatorChar);
			}
			builder.append(getBundleClasspathLocation(bundleName));
		}

		return builder.toString();
	}

	private String getBundleClasspathLocation(String bundleName) throws IOException {
		Bundle bundle = Platform.getBundle(bundleName);
		File file = FileLocator.getBundleFile(bundle);
		// In development mode a bundle can be a project directory, and its compiled classes are
		// taken from its bin subfolder.
		if (file.isDirectory() && Platform.inDevelopmentMode()) {
			file = new File(file, "bin"); //$NON-NLS-1$
		}

		return file.getAbsolutePath();
	}
	
	/**
	 * Returns the directory holding the git launcher script from the jgit.pgm bundle, or null
	 * when the bundle or its script is not installed, or after logging if resolving it fails.
	 */
	private String getJGitExecutablePath() {
		try {
			Bundle bundle = Platform.getBundle("org.eclipse.jgit.pgm"); //$NON-NLS-1$
			// The launcher is looked up as git.bat on Windows and as git elsewhere; a missing
			// bundle gives a null URL.
			URL jgitExecURL = bundle != null ? FileLocator.find(bundle, new Path(
					EnvironmentUtils.isWindows() ? "git.bat" : "git"), null) : null; //$NON-NLS-1$ //$NON-NLS-2$
			if (jgitExecURL == null) {
				return null;
			}
			// resolve turns the bundle-internal URL into a file URL, so getFile yields a real path
			// whose parent directory is returned.
			URL resolvedURL = FileLocator.resolve(jgitExecURL);
			File jgitExecFile = new File(resolvedURL.getFile());
			return jgitExecFile.getParent();
		} catch (IOException e) {
			MobileUI.logError(e);
		}
		return null;
	}
	
	/**
	 * Scans the selection list in order and returns for the first project, script project or file
	 * found, skipping other items; for [folder, file] the file's project is returned.
	 */
	private IContainer getProject(ExecutionEvent event) {
		Object ctxObj = event.getApplicationContext();
		if (ctxObj instanceof IEvaluationContext) {
			IEvaluationContext context = (IEvaluationContext) ctxObj;
			Object defaultVar = context.getDefaultVariable();
			if (defaultVar instanceof List<?>) {
				List<?> vars = (List<?>) defaultVar;
				for (Object item : vars) {
					if (item instanceof IProject) {
						return (IContainer) item;
					}
					if (item instanceof IScriptProject) {
						IScriptProject project = (IScriptProject) item;
						return project.getProject();
					}
					if (item instanceof IFile) {
						IFile file = (IFile) item;
						return file.getProject();
					}
				}
			}
		}

		return null;
	}
}
