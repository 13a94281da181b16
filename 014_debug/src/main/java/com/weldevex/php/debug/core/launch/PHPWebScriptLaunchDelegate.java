package com.weldevex.php.debug.core.launch;

import com.weldevex.php.debug.core.DebuggerPlugin;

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
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;

/**
 * The delegate of a PHP script launch that the launch tab set to run on a PHP server (attribute
 * {@code name}): requests the script's page (the server's address followed by the script's workspace
 * path, attribute {@code ATTR_FILE}) from the server, which runs it; in debug and profile modes with
 * the debugger's parameters, so that the server's debugger starts the session.
 */
public class PHPWebScriptLaunchDelegate extends LaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// A missing name gives the same error, naming "null".
		String serverName = configuration.getAttribute("name", (String) null); //$NON-NLS-1$
		Server server = serverName != null ? ServersManager.getServer(serverName) : null;
		if (server == null) {
			throw new CoreException(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID,
					"No PHP server named " + serverName)); //$NON-NLS-1$
		}
		String url = server.getBaseURL() + configuration.getAttribute("ATTR_FILE", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Run mode requests the page as it is; debug and profile modes add the debugger's
		// parameters.
		if (!ILaunchManager.RUN_MODE.equals(mode)) {
			URLLaunchConfiguration urlConfiguration = new URLLaunchConfiguration();
			urlConfiguration.setBreakAtFirstLine(configuration.getAttribute("firstLineBreakpoint", false)); //$NON-NLS-1$
			url = URLGenerator.generateQuery(url, ILaunchManager.PROFILE_MODE.equals(mode), urlConfiguration);
		}
		// The page is read to its end and thrown away, so launch returns only once the server has
		// served it; the stream is closed either way.
		try (InputStream page = new URL(url).openStream()) {
			page.transferTo(OutputStream.nullOutputStream());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID, "The page " + url //$NON-NLS-1$
					+ " was not served", e)); //$NON-NLS-1$
		}
	}
}
