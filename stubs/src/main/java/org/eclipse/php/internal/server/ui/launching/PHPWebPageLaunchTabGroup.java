/*
 * Stand-in for PDT server UI's tabs of a PHP web page launch (org.eclipse.php.server.ui), which no
 * registry serves: the server and file, the debugger's sections and the common tab; the platform adds
 * the tabs that plug-ins register for this group at org.eclipse.debug.ui.launchConfigurationTabs.
 */
package org.eclipse.php.internal.server.ui.launching;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.php.internal.debug.ui.launching.PHPWebPageLaunchDebuggerTab;

public class PHPWebPageLaunchTabGroup extends AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		setTabs(new ILaunchConfigurationTab[] { new ServerLaunchConfigurationTab(),
				new PHPWebPageLaunchDebuggerTab("org.eclipse.php.server.internal.launching.PHPLaunchConfigurationType"), //$NON-NLS-1$
				new CommonTab() });
	}
}
