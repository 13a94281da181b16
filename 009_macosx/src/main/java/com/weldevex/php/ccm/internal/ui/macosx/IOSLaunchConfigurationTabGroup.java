package com.weldevex.php.ccm.internal.ui.macosx;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Gives the iOS launch dialog the iOS General tab followed by the standard Common tab, whatever
 * the launch mode.
 */
public class IOSLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { new IOSGeneralTab(), new CommonTab() };
		setTabs(tabs);
	}
}
