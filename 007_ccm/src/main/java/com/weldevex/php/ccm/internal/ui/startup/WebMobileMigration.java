/*
 * Runs once per workspace at workbench startup to move WebMobile projects onto THyM. A boolean in
 * this plugin's instance preferences guards the whole pass. On the first run it schedules one
 * MigrationJob per open project that has the WebMobile nature, stores the flag, and copies the
 * Android SDK location into THyM's preferences. The jobs run later in the background, each
 * swapping the natures and repairing the project's installed Cordova plugins.
 */
package com.weldevex.php.ccm.internal.ui.startup;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.thym.core.HybridProject;
import org.eclipse.thym.core.plugin.CordovaPlugin;
import org.eclipse.thym.core.plugin.CordovaPluginManager;
import org.eclipse.thym.core.plugin.FileOverwriteCallback;
import org.eclipse.ui.IStartup;
import org.osgi.service.prefs.BackingStoreException;

public class WebMobileMigration implements IStartup {

	/**
	 * Preference key of the once-only flag in the com.weldevex.php.ccm.ui instance node.
	 */
	private static final String PROJECTS_MIGRATED = "projectsMigrated"; //$NON-NLS-1$

	/**
	 * Private background job for one project: it writes the nature swap to the project
	 * description, then repairs each installed Cordova plugin through the project's plugin
	 * manager.
	 */
	private class MigrationJob extends WorkspaceJob {

		private IProject project;

		public MigrationJob(IProject project) {
			super("Migration Job"); //$NON-NLS-1$
			this.project = project;
		}

		@Override
		public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {

			monitor.beginTask(MessageFormat.format("Migrating {0} project", project.getName()), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

			// add Hybrid App nature, remove WebMobile nature
			IProjectDescription description = project.getDescription();

			// The nature array is copied into an ArrayList because the list from Arrays.asList
			// cannot grow or shrink.
			List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
			natures.remove("com.weldevex.php.ccm.core.WebMobileNature"); //$NON-NLS-1$
			natures.add("org.eclipse.thym.core.HybridAppNature"); //$NON-NLS-1$

			description.setNatureIds(natures.toArray(new String[natures.size()]));
			project.setDescription(description, monitor);

			// fix installed plugins
			HybridProject hybridProject = HybridProject.getHybridProject(project);

			CordovaPluginManager pluginManager = hybridProject.getPluginManager();

			// overwrite all files without asking
			FileOverwriteCallback cb = new FileOverwriteCallback() {

				@Override
				public boolean isOverwiteAllowed(final String[] file) {
					return true;
				}

			};

			// The loop iterates over a copy, so it does not depend on the manager's live list
			// while plugins are being fixed.
			List<CordovaPlugin> plugins = new ArrayList<CordovaPlugin>(
					pluginManager.getInstalledPlugins());

			for (CordovaPlugin cordovaPlugin : plugins) {
				pluginManager.fixInstalledPlugin(cordovaPlugin, cb, monitor);
			}

			return Status.OK_STATUS;
		}

	}

	public void earlyStartup() {

		// migrate projects, add Hybrid App nature, remove WebMobile nature
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.weldevex.php.ccm.ui"); //$NON-NLS-1$

		// A missing key reads as false, so a workspace that has never stored the flag takes this
		// branch exactly once.
		if (!prefs.getBoolean(PROJECTS_MIGRATED, false)) {
			// run in background
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
					.getProjects();

			for (IProject project : projects) {
				try {
					// isAccessible comes first because hasNature throws a CoreException for a
					// closed or missing project; the short-circuit skips such projects instead.
					if (!project.isAccessible()
							|| !project.hasNature("com.weldevex.php.ccm.core.WebMobileNature")) { //$NON-NLS-1$
						continue;
					}

					MigrationJob job = new MigrationJob(project);
					// Marks the job as user-initiated, so the platform shows its progress to the
					// user rather than running it silently.
					job.setUser(true);
					job.schedule();
				} catch (CoreException e) {
					// A failure on one project is logged and the loop moves on to the rest.
					MobileUI.logError(e);
				}
			}

			// mark as migrated
			prefs.putBoolean(PROJECTS_MIGRATED, true);

			try {
				// flush writes the node to its backing store; if it fails, the flag is still set
				// for this session and the error is logged.
				prefs.flush();
			} catch (BackingStoreException e) {
				MobileUI.logError(e);
			}

			// migrate SDK setting
			migrateAndroid();
		}
	}

	/**
	 * Copies the Android SDK location into the THyM preferences: the one set in the preferences
	 * (instance, then default scope), else the one SDK detection finds.
	 */
	private void migrateAndroid() {

		// A null result means no SDK location was found, and then THyM's preference is left
		// untouched.
		String path = new PlatformService(SupportedPlatform.ANDROID).getSDK();

		if (path != null) {
			// remove the last path segment
			IPath sdkPath = new Path(path);
			// For example, a returned path of /opt/android-sdk/tools becomes /opt/android-sdk.
			sdkPath = sdkPath.removeLastSegments(1);

			// update THyM
			IEclipsePreferences thymNode = InstanceScope.INSTANCE.getNode("org.eclipse.thym.ui"); //$NON-NLS-1$
			// toOSString writes the path with the platform's own separators.
			thymNode.put("Android_SDK_Loc", sdkPath.toOSString()); //$NON-NLS-1$

			try {
				thymNode.flush();
			} catch (BackingStoreException e) {
				MobileCore.logError(e);
			}
		}
	}
}
