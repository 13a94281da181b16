/*
 * Background job that runs one Cordova plugin command for a project and then refreshes the
 * project's plugins folder so the workspace sees the files the command changed. run builds a
 * CordovaProject logging to the Eclipse console and hands it to the subclass's executeCommand. A
 * failing command is logged and ends the job with CANCEL_STATUS, and the refresh is skipped.
 */
package com.weldevex.php.ccm.internal.ui.jobs;

import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public abstract class AbstractPluginJob extends Job {

	protected List<ICordovaPlugin> plugins;
	protected IProject project;

	public AbstractPluginJob(String name, ICordovaPlugin[] plugins, IProject project) {
		super(name);
		// Arrays.asList gives a fixed-size list backed by the caller's array.
		this.plugins = Arrays.asList(plugins);
		this.project = project;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		CordovaProject cordova = new CordovaProject(EclipseConsoleLog.getInstance());
		try {
			executeCommand(monitor, cordova);
		} catch (CoreException e) {
			MobileUI.logError(e);
			return Status.CANCEL_STATUS;
		}
		// Only refreshed when the folder exists. A refresh failure is logged, but the job still
		// returns OK.
		IFolder pluginsFolder = project.getFolder("plugins");
		if (pluginsFolder.exists()) {
			try {
				pluginsFolder.refreshLocal(IFolder.DEPTH_INFINITE, monitor);
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
		}
		return Status.OK_STATUS;
	}
	
	protected abstract void executeCommand(IProgressMonitor monitor, CordovaProject cordova) throws CoreException;

}
