/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls.
 */
package org.weldevex.php.zendserver.deployment.debug.core;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;

/**
 * Work that other plug-ins add before and after a project is deployed; registered at the
 * deploymentContributions extension point.
 */
public interface IDeploymentContribution {

	IStatus performBefore(IProgressMonitor monitor, IDeploymentHelper helper);

	IStatus performAfter(IProgressMonitor monitor, IDeploymentHelper helper);
}
