/*
 * Supplies the launch dialog tabs for the WP 7 configuration type: WPGeneralTab followed by the
 * standard CommonTab.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Launch configuration tab group for WP 7 simulator
 */
public class WP7LaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, java.lang.String)
	 */
	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// This array order is the tab order shown in the dialog, and the same tabs are built for
		// every mode.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
			new WPGeneralTab(),
			new CommonTab()
		};
		setTabs(tabs);
	}
}
