/*
 * Bundle activator for the PHP UI plug-in. On start it shows a trial screen, then schedules two
 * independent background jobs with a 30 ms delay. The first runs the startup chain in a fixed
 * order: welcome page, first-time startup extensions, license listener and check, callouts, key
 * map reload and listener, opening files named on the command line, RSE init listener, and
 * JavaScript marker cleanup. The second resolves a marker file under the workspace .metadata
 * folder and, when it is absent, shows an import callout on the UI thread and then creates the
 * file. The static instance, metadataFile and ignoreChecks are shared by these jobs and the static
 * helpers.
 */
package com.weldevex.php.ui;

import com.weldevex.php.core.core.network.LicenseCheckListener;
import com.weldevex.php.core.core.network.LicenseNetworkService;
import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.ui.preferences.ZendStudioKeyMapListener;
import com.weldevex.php.ui.trial.TrialScreen;
import com.weldevex.php.ui.welcomePage.WelcomePageFirstTimeStartup;
import com.weldevex.php.ui.callout.CalloutManager;
import com.weldevex.php.ui.callout.CalloutWindow;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.rse.core.IRSEInitListener;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.wst.jsdt.ui.project.JsNature;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ZendPhpUiPlugin extends AbstractUIPlugin {

	/**
	 * Name of the marker file, appended under the workspace's .metadata folder by both
	 * createMetadataFile and the second startup job.
	 */
	private static final String metadataSuffix = ".studio9"; // $NON-NLS-1$
	/**
	 * System property whose mere presence, with any value, suppresses the tip of the day dialog.
	 */
	private static final String disableTipPropertyName = "DisableTipOfTheDay"; // $NON-NLS-1$

	/**
	 * The plug-in ID
	 */
	public static final String PLUGIN_ID = "com.weldevex.php.ui"; //$NON-NLS-1$

	/**
	 * plug-in error code.
	 */
	public static final int PLUGIN_ERROR_CODE = 10001;

	// The shared instance.
	private static ZendPhpUiPlugin instance;
	/**
	 * Marker file path shared by the metadata job and createMetadataFile; it stays null until one
	 * of them sets it.
	 */
	static File metadataFile;

	/**
	 * Handle opened by createMetadataFile on the marker file it creates.
	 */
	private static RandomAccessFile metadataLockFile;

	/**
	 * Matching command-line arguments concatenated by collectFileArgs and later passed to
	 * FileAssociationHandler.openFiles; it stays empty when nothing matched.
	 */
	String fileArgs = new String();
	private IPropertyChangeListener keyMapListener = new ZendStudioKeyMapListener();

	/**
	 * The workbench-wide store rather than this plug-in's own; reloadKeyMap reads it and
	 * keyMapListener watches it.
	 */
	final IPreferenceStore preferenceStore = PlatformUI.getPreferenceStore();

	/**
	 * Value of KEY_CONFIGURATION_ID for which reloadKeyMap reapplies the key map.
	 */
	private static final String ACCELERATOR_CONFIGURATION_ID = "org.eclipse.php.ui.zendStudioAcceleratorConfiguration";
	/**
	 * Appended after each plain file path in fileArgs. For example, arguments a.php b.php give
	 * "b.php--a.php--", since the arguments are scanned from the end.
	 */
	private static final String ARG_SEPARATOR = "--";
	/**
	 * Marks an argument as an entry rather than a plain path; it counts only when splitting on it
	 * yields at least two parts.
	 */
	private static final String ENTRY_SEPARATOR = ":::";
	/**
	 * Option names whose following argument is a value, not a file; collectFileArgs skips that
	 * value unless ignoreChecks is set.
	 */
	private static final Set<String> keyringArgs = new HashSet<String>();
	private static final String KEYRING_ARG = "-keyring";

	/**
	 * When true, collectFileArgs also accepts keyring values and partial entries and keeps
	 * scanning after a full entry, and the metadata job recomputes the marker path after a failed
	 * creation.
	 */
	public static boolean ignoreChecks;

	/**
	 * The constructor
	 */
	public ZendPhpUiPlugin() {
		// Publishes the shared instance before start runs; stop clears it again.
		instance = this;
		// the value following -keyring is not a file argument
		keyringArgs.add(KEYRING_ARG);
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// The trial screen is shown before any startup job is scheduled.
		TrialScreen studio = new TrialScreen();
		studio.showScreen();

		scheduleStartupJobs(context);
	}

	/**
	 * 
	 * @param context
	 */
	void scheduleStartupJobs(final BundleContext context) {
		// Both jobs use the same delay and have no ordering guarantee relative to each other.
		new Job("") { //$NON-NLS-1$

			@Override
			protected IStatus run(IProgressMonitor monitor) {

				// Steps run sequentially in this job, but first-time startup, callouts and the key
				// map reload only schedule their own system jobs, so their work may finish after
				// this job returns.
				showWelcomePage();
				runFirstTimeStartup();
				registerLicenseListener();
				showCallouts();
				reloadKeyMap();
				registerKeyMapListener();

				// File opening is scheduled only when collectFileArgs found at least one argument
				// and filled fileArgs.
				boolean filesFound = collectFileArgs(context);
				if (filesFound) {
					openFileAssociations();
				}
				// check for rse initialization
				registerRseInitListener();
				deleteJsProblemMarkers();
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		}.schedule(30);

		// check the no projects/new metadata.
		new Job("") { //$NON-NLS-1$

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The path is computed once per session; a metadataFile set earlier is reused as
				// is.
				if (metadataFile == null) {
					IWorkspace workspace = ResourcesPlugin.getWorkspace();
					IWorkspaceRoot root = workspace.getRoot();
					IProject[] projects = root.getProjects();

					boolean metadataChecked = false;
					// no projects, no metadata -> a new workspace, create the
					// metadata file
					if ((projects.length == 0)) {
						// An empty workspace counts as new, so the marker is created right away
						// and the import callout below is not shown.
						try {
							createMetadataFile();
							metadataChecked = true;
						} catch (CoreException ce) {
							// createMetadataFile sets metadataFile before it fails, so with
							// ignoreChecks false that path is kept; otherwise the same location is
							// recomputed below.
							if (!ignoreChecks) {
								metadataChecked = true;
							}
						}
					}

					// otherwise point to the metadata file location
					if (!metadataChecked) {
						// Points at the marker path without creating it; its existence is tested
						// next.
						String metaAreaLocation = ResourcesPlugin.getWorkspace().getRoot()
								.getLocation().append(".metadata") //$NON-NLS-1$
								.append(metadataSuffix).toOSString();
						metadataFile = new File(metaAreaLocation);
					}
				}

				// no metadata file in the workspace: show the import callout
				if ((metadataFile == null)
						|| (!metadataFile.exists())) {
					// The callout must open on the UI thread, hence asyncExec; this job returns
					// without waiting for it.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							com.weldevex.php.ui.callout.CalloutManager
									.createCallout(PHPUIMessages
											.getString("ZendPhpUiPlugin.5"),
											PHPUIMessages
													.getString("ZendPhpUiPlugin.6"),
											"com.weldevex.php.help.import_php_v8_remote_connections",
											CalloutWindow.CalloutType.TASK,
											10000, false, "import.stdio.8")
									.open();
							// create the file so the callout is not shown
							// again.
							try {
								// A failure here is ignored, leaving no marker, so the callout can
								// appear again on the next start.
								createMetadataFile();
							} catch (CoreException ce) {
							}
						}
					});
				}
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		}.schedule(30);
	}

	/**
	 * Markers are deleted unless the property reads as true. A missing property or any text other
	 * than "true" (case-insensitive) yields false.
	 */
	final void deleteJsProblemMarkers() {
		// remove JavaScript problem markers unless the JS build is enabled
		if (!new Boolean(System.getProperty("com.weldevex.javascript.build.enabled"))) {
			IWorkspaceRoot root;
			IProject[] projects = (root = ResourcesPlugin.getWorkspace()
					.getRoot()).getProjects();

			for (IProject project : projects) {

				// Only projects with the JavaScript nature are touched. Deletion covers the
				// project and every resource below it, but not subtype markers.
				if (JsNature.hasNature(project)) {

					try {
						// delete all JavaScript problem markers
						project.deleteMarkers(
								"org.eclipse.wst.jsdt.core.problem", //$NON-NLS-1$
								false, IResource.DEPTH_INFINITE);

					} catch (CoreException e) {
						// A failure on one project is logged, and the loop moves on to the next
						// project.
						Logger.logError(e);
					}
				}
			}
		}
	}

	/**
	 * Synchronized because both a worker job and a UI-thread runnable call it.
	 */
	static synchronized void createMetadataFile() throws CoreException {
		String metaAreaLocation = ResourcesPlugin.getWorkspace().getRoot()
				.getLocation().append(".metadata").append(metadataSuffix) //$NON-NLS-1$
				.toOSString();

		metadataFile = new File(metaAreaLocation);
		// An existing marker is left untouched, but its path is still stored in metadataFile.
		if (metadataFile.exists()) {
			return;
		}

		try {
			// Mode "rw" creates the file if it is missing; the single byte gives it a non-zero
			// length.
			metadataLockFile = new RandomAccessFile(metadataFile, "rw"); //$NON-NLS-1$
			// write a single byte to create the file
			metadataLockFile.writeByte(0);
		} catch (IOException ioe) {
			// Wraps the IOException so callers handle only CoreException, with ERROR severity and
			// code 5.
			throw new CoreException(new Status(IStatus.ERROR,
					"org.eclipse.core.runtime", //$NON-NLS-1$
					5,
					PHPUIMessages.getString("ZendPhpUiPlugin.7"), ioe)); //$NON-NLS-1$
		}
	}

	void showWelcomePage() {
		WelcomePageFirstTimeStartup.open();
	}

	void registerLicenseListener() {
		// close the workbench when the license check reports back
		LicenseNetworkService.getInstance().addListener(new LicenseCheckListener() {
			// The dialog text is bound with the license's seat count and httplicence minus one;
			// the workbench closes right after the dialog.
			public void onLicenseCheck(final ILicense currentLicense, int httplicence) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						MessageDialog.openInformation(Display.getDefault()
								.getActiveShell(), PHPUIMessages
								.getString("ZendPhpUiPlugin.1"), NLS.bind(
								PHPUIMessages.getString("ZendPhpUiPlugin.0"),
								currentLicense.getSeatCount(), httplicence - 1));
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		// The listener is added before the check starts, so a result reported during checkLicense
		// still reaches it.
		LicenseNetworkService.getInstance().checkLicense();
	}

	private boolean collectFileArgs(BundleContext context) {
		// The tracker stays open only long enough to fetch the EnvironmentInfo service once;
		// without that service, or without non-framework arguments, nothing is opened.
		ServiceTracker serviceTracker = new ServiceTracker(context,
				EnvironmentInfo.class.getName(), null);
		serviceTracker.open();
		EnvironmentInfo envInfo = (EnvironmentInfo) serviceTracker
				.getService();
		serviceTracker.close();
		if (envInfo == null) {
			return false;
		}
		String[] args = envInfo.getNonFrameworkArgs();
		if (args == null || args.length == 0) {
			return false;
		}

		// try to open all args as files.
		boolean filesFound = false;
		StringBuilder sb = new StringBuilder();
		// Scanning runs from last to first, so fileArgs lists matches in reverse command-line
		// order.
		int i = args.length - 1;
		while (i >= 0) {
			boolean processCurrentArg = true;
			String currentArg = args[i];

			// make sure current argument is file path and not a value of
			// preceding argument.
			int index = i - 1;
			if (index >= 0) {
				String prevArg = args[index];

				// Example: for "-keyring", "/k", "a.php", the value "/k" is skipped because its
				// predecessor is -keyring, while "a.php" is checked as a file.
				if (keyringArgs.contains(prevArg) && !ignoreChecks) {
					processCurrentArg = false;
				}
			}

			if (processCurrentArg) {
				boolean checkFile = true;

				// Example: "x:::y" splits into two parts and is appended whole, with no "--" after
				// it; "x:::" splits into one part and is dropped.
				if (currentArg.indexOf(ENTRY_SEPARATOR) != -1) {
					// an entry needs at least two separated parts
					String[] split = currentArg.split(ENTRY_SEPARATOR);
					if (split.length < 2 && !ignoreChecks) {// Isn't a full
															// entry
						checkFile = false;
					} else {
						// Without ignoreChecks the scan stops at this entry, so earlier arguments
						// are never examined. With ignoreChecks, checkFile stays true and the same
						// argument is also tested as a file below.
						filesFound = true;
						sb.append(args[i]);
						if (!ignoreChecks) {
							// a full entry ends the scan
							break;
						}
					}
				}

				if (checkFile) {
					File file = new File(currentArg);
					// Only existing regular files count; directories and missing paths are skipped
					// without notice.
					if (file.isFile() && file.exists()) {
						filesFound = true;
						sb.append(args[i]);
						sb.append(ARG_SEPARATOR);
					}
				}
			}
			i--;
		}
		// fileArgs keeps its earlier value when nothing matched.
		if (filesFound) {
			fileArgs = sb.toString();
		}
		return filesFound;
	}

	void openFileAssociations() {
		// The job goes to StartupRunner instead of being scheduled directly, and it reads fileArgs
		// only when it runs on the UI thread.
		UIJob job = new UIJob(PHPUIMessages.getString("ZendPhpUiPlugin.3")) { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// open files
				FileAssociationHandler.openFiles(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow(), fileArgs);
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		};

		StartupRunner.getInstance().schedule(job);
	}

	void runFirstTimeStartup() {
		Job job = new Job("") { //$NON-NLS-1$
			public IStatus run(IProgressMonitor monitor) {
				new FirstTimeStartup().runStartupExtensions();
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress UI and starts independently of the calling job.
		job.setSystem(true);
		job.schedule();
	}

	@SuppressWarnings("unused")
	private void showTipOfTheDay() {
		if (FirstTimeStartup.isFirstStartup()
				|| (System.getProperty(disableTipPropertyName) != null)) {
			return;
		}
		if (getPreferenceStore().getBoolean("showTipOfTheDay")) { //$NON-NLS-1$
			UIJob job = new UIJob("") { //$NON-NLS-1$
				public IStatus runInUIThread(IProgressMonitor monitor) {
					TipOfTheDayDialog tipOfTheDay = new TipOfTheDayDialog(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell());
					tipOfTheDay.open();

					return org.eclipse.core.runtime.Status.OK_STATUS;
				}
			};
			StartupRunner.getInstance().schedule(job);
		}
	}

	void showCallouts() {
		Job job = new Job("") { //$NON-NLS-1$
			public IStatus run(IProgressMonitor monitor) {
				CalloutManager.showCallouts();
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	void reloadKeyMap() {
		Job job = new Job("") { //$NON-NLS-1$
			public IStatus run(IProgressMonitor monitor) {
				// The key map is reapplied only when the workbench key configuration equals the
				// accelerator configuration id.
				if (preferenceStore.getString("KEY_CONFIGURATION_ID") //$NON-NLS-1$
						.equals(ACCELERATOR_CONFIGURATION_ID)) {
					ZendStudioKeyMapListener.applyKeyMap();
				}
				return org.eclipse.core.runtime.Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the parent stop, so getDefault returns null from here on, and logStatus
		// needs a live instance.
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	static public ZendPhpUiPlugin getDefault() {
		return instance;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	void registerKeyMapListener() {
		preferenceStore.addPropertyChangeListener(keyMapListener);
	}

	public static void logStatus(IStatus aStatus) {
		// Needs a started plug-in, because it reaches the log through getDefault.
		getDefault().getLog().log(aStatus);
	}

	public static void logError(Throwable aThrowable) {
		// Wraps any throwable as an ERROR status under this plug-in's id and PLUGIN_ERROR_CODE.
		logStatus(new Status(IStatus.ERROR, PLUGIN_ID, PLUGIN_ERROR_CODE,
				"Plugin internal error", aThrowable)); //$NON-NLS-1$
	}

	/**
	 * Log a message with error severity
	 * 
	 * @param aMessage
	 */
	public static void logMessage(String aMessage) {
		logStatus(new Status(IStatus.ERROR, PLUGIN_ID, PLUGIN_ERROR_CODE,
				aMessage, null));
	}

	public String getPluginName() {
		// Returns the plug-in id, not a display name.
		return PLUGIN_ID;
	}

	/**
	 * Register RSE temporary files location initialization listener in order to
	 * add PHP nature to the project.
	 */
	void registerRseInitListener() {
		RSECorePlugin.addInitListener(new IRSEInitListener() {

			public void phaseComplete(int phase) {
				// Only phase 0 of RSE initialization is handled; other phases are ignored.
				if (phase == 0) {
					IProject rseProject = ResourcesPlugin.getWorkspace()
							.getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
					// make sure project is open and assigned with requested
					// natures.
					try {
						// The project is created and then opened, in that order, so its
						// description can be read; null monitors mean no progress reporting.
						if (!rseProject.exists()) {
							rseProject.create(null);
						}
						if (!rseProject.isOpen()) {
							rseProject.open(null);
						}
						if (rseProject.isAccessible()) {
							IProjectDescription description = rseProject
									.getDescription();
							if (description != null) {
								List<String> natureList = new ArrayList<String>();
								// Each nature is added only when it is missing, so the list stays
								// empty when the project already has both.
								if (!PHPToolkitUtil.isPhpProject(rseProject)) {
									natureList
											.add("org.eclipse.php.core.PHPNature"); //$NON-NLS-1$
								}
								if (rseProject
										.getNature("org.eclipse.rse.ui.remoteSystemsTempNature") == null) { //$NON-NLS-1$
									natureList
											.add("org.eclipse.rse.ui.remoteSystemsTempNature"); //$NON-NLS-1$
								}

								// setNatureIds is called only when at least one nature was
								// missing, and it is given the project's natures and the missing ones.
								if (natureList.size() > 0) {
									// Example: existing natures [A] plus the missing PHP nature
									// give [A, org.eclipse.php.core.PHPNature], because the
									// existing ones are inserted at index 0.
									natureList.addAll(0, Arrays.asList(description.getNatureIds()));
									description
											.setNatureIds(natureList
													.toArray(new String[natureList
															.size()]));
									rseProject.setDescription(description,
											null);
								}
							}
						}

					} catch (CoreException e) {
						// A failure in create, open or setDescription is logged, and the remaining
						// steps are skipped.
						Logger.logError(e);
					}
				}
			}
		});
	}

	/**
	 * Get bundle version as stated in bundle manifest
	 * 
	 * @return {String} bundle version
	 */
	@SuppressWarnings("unchecked")
	public String getBundleVersion() {
		// Reads the manifest header and casts it to String.
		return (String) getBundle().getHeaders().get("Bundle-Version");
	}

	/**
	 * Always returns true.
	 * 
	 * @return true
	 */
	public boolean isActive() {
		return true;
	}
}
