/*
 * Guards "zf create controller" before it runs. The session must have been moved into a project
 * with cd, so a null context or the workspace root is refused. The line must also name a
 * controller, taken as the first word after the keyword. If both checks pass, it runs like any
 * other zf command.
 */
package org.weldevex.php.framework.ui.commands;

import java.net.URI;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Session;

public class ZendToolCreateControllerCommand extends ZendToolCommand {

	public static final String CREATE_CONTROLLER_COMMAND = "zf create controller"; //$NON-NLS-1$

	public ZendToolCreateControllerCommand(String[] arguments) {
		super(arguments);
	}

	@Override
	protected IStatus validate(Session connection, IProgressMonitor monitor) {
		URI cwd = connection.getUri();
		if (cwd == null || ResourcesPlugin.getWorkspace().getRoot().getLocationURI().equals(cwd)) {
			return ZendFrameworkPlugin
					.createStatus("Current context is not valid, consider using the 'cd' command to alter the context" //$NON-NLS-1$
							+ String.valueOf(cwd));
		}
		String commandLine = getArguments()[0];
		// For "zf create controller Index index-action-included=1" the name is "Index"; the bare
		// keyword gives an empty name, and the command is refused.
		String controllerName = commandLine.substring(
				CREATE_CONTROLLER_COMMAND.length()).trim();
		int spaceIndex = controllerName.indexOf(' ');
		if (spaceIndex != -1) {
			controllerName = controllerName.substring(0, spaceIndex);
		}
		if (controllerName != null && controllerName.length() == 0) {
			return ZendFrameworkPlugin.createStatus("Wrong controller name" + controllerName); //$NON-NLS-1$
		}
		return super.validate(connection, monitor);
	}
}
