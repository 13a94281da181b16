/*
 * Stand-in for PDT debug core's web page launch (org.eclipse.php.debug.core), which no registry
 * serves: requests the page of the launch's PHP server (attribute name) at the file's path (attribute
 * ATTR_FILE), which runs it there. The debugger, whose parameters a debug session would add, is not
 * rebuilt.
 */
package org.eclipse.php.internal.debug.core.launching;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;

public class PHPWebPageLaunchDelegate extends LaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String serverName = configuration.getAttribute("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Server server = ServersManager.getServer(serverName);
		if (server == null) {
			throw new CoreException(new Status(IStatus.ERROR, PHPDebugPlugin.ID, "No PHP server named " + serverName)); //$NON-NLS-1$
		}
		String url = server.getBaseURL() + configuration.getAttribute("ATTR_FILE", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// This stub reads the page and drops it; PDT opens the page in a browser.
		try (InputStream page = new URL(url).openStream()) {
			page.transferTo(OutputStream.nullOutputStream());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PHPDebugPlugin.ID, "The page " + url + " was not served", e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
