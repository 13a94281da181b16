/*
 * Gates PHP program launches behind the profiler plugin's license check. Licensed launches go
 * unchanged to the inherited PHP launch delegate. Unlicensed ones only show a not-licensed
 * message.
 */
package com.weldevex.php.profile.core.launching;

import com.weldevex.php.profile.core.ProfilePlugin;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.php.internal.debug.core.launching.PHPLaunchDelegateProxy;

public class PHPProgramLaunchDelegate extends PHPLaunchDelegateProxy
		implements ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		ProfilePlugin plugin = ProfilePlugin.getDefault();
		// Enforce license management
		if (!plugin.isLicensed()) {
			LicenseUIUtil.showFeatureIsNotLicensedMsg();
			// Returns without throwing, so the caller sees a normal completion and the inherited
			// launch is never reached.
			return;
		}
		// The check runs before any launch work.
		super.launch(configuration, mode, launch, monitor);
	}
}
