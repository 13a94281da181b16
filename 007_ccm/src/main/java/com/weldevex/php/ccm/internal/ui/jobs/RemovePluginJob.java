/*
 * Job variant whose command removes the given plugins from the project through
 * CordovaProject.removePlugin, named by the RemovePluginJob message.
 */
package com.weldevex.php.ccm.internal.ui.jobs;

import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemovePluginJob extends AbstractPluginJob {

	public RemovePluginJob(ICordovaPlugin[] plugins, IProject project) {
		super(Messages.RemovePluginJob_RemovePluginJobName, plugins, project);
	}

	@Override
	protected void executeCommand(IProgressMonitor monitor, CordovaProject cordova) throws CoreException {
		// Uses the plugins and project fields set by the base constructor.
		cordova.removePlugin(project, plugins, monitor);
	}

}
