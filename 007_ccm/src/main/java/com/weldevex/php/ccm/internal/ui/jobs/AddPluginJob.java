/*
 * Job variant whose command adds the given plugins to the project through
 * CordovaProject.addPlugin, named by the AddPluginJob message.
 */
package com.weldevex.php.ccm.internal.ui.jobs;

import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddPluginJob extends AbstractPluginJob {

	public AddPluginJob(ICordovaPlugin[] plugins, IProject project) {
		super(Messages.AddPluginJob_AddPluginJobName, plugins, project);
	}

	@Override
	protected void executeCommand(IProgressMonitor monitor, CordovaProject cordova) throws CoreException {
		// Uses the plugins and project fields set by the base constructor.
		cordova.addPlugin(project, plugins, monitor);
	}

}
