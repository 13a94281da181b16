/*
 * Supplies the launch configuration dialog with two tabs, a WPGeneralTab followed by the standard
 * CommonTab, whatever launch mode is passed in.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class WPLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
				new WPGeneralTab(),
				new CommonTab()
		};
		setTabs(tabs);
	}

}
