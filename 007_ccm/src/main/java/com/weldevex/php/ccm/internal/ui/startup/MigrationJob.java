/*
 * Converts one workspace project from the WebMobile nature to the THyM Hybrid App nature as a
 * background workspace job, then repairs every installed Cordova plugin. The nature change is
 * written to the project description first; only then is the project looked up as a hybrid project
 * so its plugin manager can re-apply each plugin, overwriting files without a prompt.
 */
package com.weldevex.php.ccm.internal.ui.startup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.thym.core.HybridProject;
import org.eclipse.thym.core.plugin.CordovaPlugin;
import org.eclipse.thym.core.plugin.CordovaPluginManager;
import org.eclipse.thym.core.plugin.FileOverwriteCallback;

public class MigrationJob extends WorkspaceJob {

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

		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before remove
		// and add are called on it.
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

		// The loop runs over a copy, so it does not rely on the manager's own list, which
		// fixInstalledPlugin may change while the plugins are repaired.
		List<CordovaPlugin> plugins = new ArrayList<CordovaPlugin>(
				pluginManager.getInstalledPlugins());

		for (CordovaPlugin cordovaPlugin : plugins) {
			pluginManager.fixInstalledPlugin(cordovaPlugin, cb, monitor);
		}

		return Status.OK_STATUS;
	}

}
