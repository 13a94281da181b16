/*
 * Applies the same license gate to PHP web page launches. Unlicensed users get the not-licensed
 * message and the inherited web page delegate is never called. Licensed launches pass straight
 * through with their arguments untouched.
 */
package com.weldevex.php.profile.core.launching;

import com.weldevex.php.profile.core.ProfilePlugin;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.php.internal.debug.core.launching.PHPWebPageLaunchDelegate;

public class WebServerLaunchDelegate extends PHPWebPageLaunchDelegate implements
		ILaunchConfigurationDelegate {

	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		ProfilePlugin plugin = ProfilePlugin.getDefault();
		// Enforce license management
		if (!plugin.isLicensed()) {
			LicenseUIUtil.showFeatureIsNotLicensedMsg();
			// Ends quietly with no CoreException, so the message is the only sign the launch was
			// refused.
			return;
		}
		// The inherited delegate does the actual launch.
		super.launch(configuration, mode, launch, monitor);
	}
}
