package com.weldevex.php.debug.internal.ui.launching;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.php.internal.server.ui.launching.PHPServerAdvancedTab;

/**
 * The Advanced tab of a web page launch. The sources to debug ("debugNoRemote") are chosen on the
 * Debugger tab, by {@link ZendDebuggerAdvancedWebLaunchSettingsSection}.
 */
public class ExtendedPHPServerAdvancedTab extends PHPServerAdvancedTab {
	
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		super.initializeFrom(configuration);
		// Called again after the values are loaded, so the tab's validity matches them.
		isValid(configuration);
	}

	protected boolean isValidExtension(ILaunchConfiguration launchConfig) {
		return true;
	}
	
}
