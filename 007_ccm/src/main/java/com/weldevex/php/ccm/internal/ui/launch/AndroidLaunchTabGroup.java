/*
 * Supplies the tabs of the Android launch configuration dialog: the Android general tab, followed
 * by the standard common tab from the debug UI.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class AndroidLaunchTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { new AndroidGeneralTab(), new CommonTab() };
		setTabs(tabs);
	}

}
