/*
 * After a deployment, points the JavaScript client of every associated project at the deployed
 * server. performBefore does nothing; performAfter walks all workspace projects, skips the
 * deployed project itself, and for each one that Utils.areAssociated links to it, rewrites the
 * gatewayURL declaration in www/js/my.js to the helper's base URL and saves the file as UTF-8. A
 * failure on one project is logged and the loop moves on to the next.
 */
package com.weldevex.php.ccm.internal.core;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.internal.core.refactoring.Utils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.IDeploymentContribution;

public class CcmDeploymentContribution implements IDeploymentContribution {

	@Override
	public IStatus performAfter(IProgressMonitor monitor,
			IDeploymentHelper helper) {
		String projectName = helper.getProjectName();
		if (projectName != null && !projectName.isEmpty()) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject project = root.getProject(projectName);
			if (project != null) {
				for (IProject p : root.getProjects()) {
					try {
						if (!p.getName().equals(project.getName())
								&& Utils.areAssociated(p, project)) {
							URL gatewayURL = helper.getBaseURL();
							if (gatewayURL != null) {
								IFile myJS = p.getFile("www/js/my.js"); //$NON-NLS-1$
								String currContent = IOUtils.read(myJS);
								currContent = currContent.replaceFirst(
										"var\\s+gatewayURL\\s*=\\s*(.*);", //$NON-NLS-1$
										"var gatewayURL = '" + gatewayURL.toString() + "';"); //$NON-NLS-1$ //$NON-NLS-2$
								// The two true flags force the write even if the resource is out
								// of sync with the file system and keep a local history entry.
								myJS.setContents(new ByteArrayInputStream(
										currContent.getBytes("UTF-8")), true, //$NON-NLS-1$
										true, monitor);
							}
						}
					} catch (CoreException e) {
						MobileCore.logError(e);
					} catch (UnsupportedEncodingException e) {
						MobileCore.logError(e);
					}
				}
			}
		}
		// Errors are only logged above, so the deployment always receives OK.
		return Status.OK_STATUS;
	}

	@Override
	public IStatus performBefore(IProgressMonitor monitor,
			IDeploymentHelper helper) {
		return Status.OK_STATUS;
	}

}
