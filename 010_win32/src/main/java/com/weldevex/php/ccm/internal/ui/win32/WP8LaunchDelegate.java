/*
 * Runs a Windows Phone 8 launch configuration through the Cordova command line. An existing
 * project with a hybrid or web mobile nature is emulated with the SDK path from getSdkPath, which
 * may prompt the user on the UI thread. Existing projects with other natures return without
 * action. A missing project produces a warning and reopens the configuration dialog.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.commands.BrowseSDKDialog;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class WP8LaunchDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(final ILaunchConfiguration configuration, String mode, final ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		String target = configuration.getAttribute(WPAttribute.TARGET.getKey(), WPAttribute.TARGET.getDefault());
		String projectName = configuration.getAttribute(WPAttribute.PROJECT.getKey(), (String)null);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project != null && project.exists()) {
			if (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
					|| project.hasNature("org.eclipse.thym.core.HybridAppNature")) { //$NON-NLS-1$
				ILogDevice log = EclipseConsoleLog.getInstance();
				// The shared console log is cleared first so the output shown belongs to this
				// launch.
				log.clear();
				try {
					CordovaProject cordova = new CordovaProject(log);
					String sdkPath = getSdkPath(SupportedPlatform.WINDOWS_PHONE_8);
					
					// The target becomes a command-line flag: a value "x" is passed as "--x", and
					// a null target passes an empty string.
					cordova.emulate(project, SupportedPlatform.WINDOWS_PHONE_8, sdkPath, monitor,
							(target != null ? "--" + target : "")); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (CoreException e) {
					// A failed emulation is only logged, and launch still returns normally.
					MobileUI.logError(e);
				}
			}
		} else {
			// The dialogs must run on the UI thread, and asyncExec queues them without blocking
			// the launch.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), 
							Messages.WP8LaunchDelegate_MessageTitle,
							Messages.WP8LaunchDelegate_NoProjectMessage);
					// Reopening the configuration in its launch group lets the user choose a valid
					// project; nothing opens when no group matches the mode.
					ILaunchGroup group = DebugUITools.getLaunchGroup(configuration, mode);
					if (group != null) {
						DebugUITools.openLaunchConfigurationDialog(Display.getDefault().getActiveShell(), configuration,
								group.getIdentifier(), null);
					}
				}
			});
		}
	}
	
	/**
	 * 
	 * @param platform
	 * @return The path to SDK. If user has not selected the path, ask for it. If user refuses
	 * to choose SDK path, return null. If the platform is iOS return null.
	 */
	protected String getSdkPath(SupportedPlatform platform) {
		PlatformService service = new PlatformService(platform);
		// For iOS this returns before any stored SDK path is read.
		if (platform == SupportedPlatform.IOS) {
			return null;
		}
		String path = service.getSDK();
		if (path == null) {
			final String[] chosen = new String[1];
			// syncExec blocks this thread until the dialog closes, so chosen[0] is set before it
			// is read. The dialog is parented to the active workbench window's shell.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					BrowseSDKDialog dialog = new BrowseSDKDialog(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), platform);
					if (dialog.open() == Window.OK) {
						chosen[0] = dialog.getLocation();
					}
				}
			});
			path = chosen[0];
			// Only a chosen path is stored, so cancelling leaves the setting empty and the dialog
			// appears again on the next launch.
			if (path != null) {
				service.setSDK(path);
			}
		}
		return path;
	}
}
