/*
 * Android version of the native-platform command. Before the shared creation job runs, it checks
 * that the Android SDK has a platform at API level 17 or higher, and offers to open the SDK
 * manager in a job if it does not. It also checks that the project name is already a valid class
 * name, and offers to rewrite the name in config.xml if it is not. Each check that needs a job
 * resumes the flow on the UI thread from that job's done listener.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import com.weldevex.php.ccm.core.android.AndroidService;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IModelContainer;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.cordova.ProjectUtils;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AndroidCreateHandler extends AbstractNativeHandler {

	/**
	 * Stops here when checkPlatform has started the SDK manager flow or the user declined it. In
	 * the SDK manager case, creation resumes later from that job's listener.
	 */
	@Override
	protected void createNewProject(final IProject project, final String sdkPath,
			final boolean override) {
		if (!checkPlatform(project, sdkPath, override)) {
			return;
		}
		doCreateNewProject(project, sdkPath, override);
	}
	
	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.ANDROID;
	}
	
	private boolean checkPlatform(final IProject project, final String sdkPath,
			final boolean override) {
		// Takes the SDK location from getSdkPath() rather than from the sdkPath argument.
		final AndroidService service = new AndroidService(getSdkPath());
		// Returns true only when a suitable platform is already installed. Otherwise it always
		// returns false, even when the install job is scheduled, because creation then continues
		// from the job listener.
		boolean valid = hasPlatform(service);
		if (!valid) {
			boolean install = MessageDialog
					.openQuestion(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell(),
							Messages.AndroidCreateHandler_NoPlatformTitle,
							Messages.AndroidCreateHandler_NoPlatformMessage);
			if (install) {
				Job sdkJob = new Job(
						Messages.AndroidCreateHandler_OpenManagerJob) {
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask(
								Messages.AndroidCreateHandler_OpenManagerJobTitle,
								IProgressMonitor.UNKNOWN);
						service.openSdkManager();
						// Checks the platform list again after the SDK manager returns.
						// CANCEL_STATUS makes the listener skip creation.
						if (hasPlatform(service)) {
							return Status.OK_STATUS;
						} else {
							return Status.CANCEL_STATUS;
						}
					}
				};
				sdkJob.addJobChangeListener(new JobChangeAdapter() {
					public void done(IJobChangeEvent event) {
						// CANCEL_STATUS has CANCEL severity, so creation resumes only when the OK
						// status was returned.
						if (event.getResult().getSeverity() == IStatus.OK) {
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									doCreateNewProject(project, sdkPath, override);
								}
							});
						}
					}
				});
				sdkJob.setUser(true);
				sdkJob.schedule();
			}
			return false;
		}
		return true;
	}

	/**
	 * If the project name already equals its class-name form, this goes straight to the base
	 * creation. Otherwise, once the user confirms, TransformJob rewrites the name. The active
	 * editor is then closed with saving and config.xml is reopened, so the editor shows the new
	 * name. super is called directly to skip the platform check, which has already passed.
	 */
	private void doCreateNewProject(final IProject project, final String sdkPath,
			final boolean override) {
		String name = ProjectUtils.getName(project);
		String convertedName = ProjectUtils.convertToClassName(name);
		if (!name.equals(convertedName)) {
			boolean transform = MessageDialog
					.openConfirm(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell(),
							Messages.AndroidCreateHandler_InvalidNameTitle,
							MessageFormat
									.format(Messages.AndroidCreateHandler_InvalidNameMessage,
											name, convertedName));
			if (!transform) {
				return;
			}
			Job migrationJob = new TransformJob(convertedName, project);
			migrationJob.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					if (event.getResult().isOK()) {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								// close the active editor before reopening the config
								IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
								window.getActivePage().closeEditor(window.getActivePage().getActiveEditor(), true);
								openConfigInEditor(project);
								AndroidCreateHandler.super.createNewProject(
										project, sdkPath, override);
							}
						});
					}
				}
			});
			migrationJob.setUser(true);
			migrationJob.schedule();
		} else {
			super.createNewProject(project, sdkPath, override);
		}
	}

	/**
	 * Accepts an entry equal to "android-17", or one that splits on "-" into exactly two parts
	 * where the second part parses to 17 or more. For example, "android-19" gives
	 * ["android","19"], and 19 >= 17, so it is accepted. Entries with no dash or more than one are
	 * skipped, as are non-numeric suffixes, through the ignored NumberFormatException. An empty
	 * list gives false.
	 */
	private boolean hasPlatform(AndroidService service) {
		List<String> platforms = service.getPlatforms();
		boolean valid = false;
		for (String platform : platforms) {
			if ("android-17".equals(platform)) {
				valid = true;
				break;
			}
			String[] parts = platform.split("-");
			if (parts.length != 2) {
				continue;
			}
			try {
				int val = Integer.valueOf(parts[1]);
				if (val >= 17) {
					valid = true;
					break;
				}
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		return valid;
	}
	
	/**
	 * Sets the name value in the config model and saves it only when a name element exists.
	 * Otherwise it returns OK without changing anything.
	 */
	private class TransformJob extends Job {

		private IProject project;
		private String convertedName;

		public TransformJob(String covertedName, IProject project) {
			super(Messages.AndroidCreateHandler_TranformAndroidJobTitle);
			this.project = project;
			this.convertedName = covertedName;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			IConfigContainer container = ConfigManager.getService()
					.openConfigContainer(project);
			IWidget widget = container.getConfigModel();
			Object nameObj = widget.getChild(ConfigFeature.NAME);
			if (nameObj != null) {
				IModelContainer nameModel = (IModelContainer) nameObj;
				nameModel.set(ConfigFeature.NAME_VALUE, convertedName);
				container.save();
			}
			return Status.OK_STATUS;
		}
	}
}
