/*
 * Runs an Android launch: for an existing project it builds the Cordova Android platform and,
 * unless the build was cancelled, starts it on the saved AVD or on an external device, writing
 * output to the shared console log. The SDK path comes from PlatformService, or, when that is
 * unset, from a browse dialog on the UI thread, and the chosen path is stored through the service.
 * A missing project instead posts a warning to the UI thread and reopens the launch configuration
 * dialog.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.core.android.AndroidService;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.commands.BrowseSDKDialog;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import java.io.IOException;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class AndroidLaunchDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(final ILaunchConfiguration configuration, final String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {

		final String projectName = configuration.getAttribute(AndroidAttribute.PROJECT.getKey(), (String) null);
		IProject project = ResourcesPlugin.getWorkspace()
				.getRoot()
				.getProject(projectName);

		if (project != null && project.exists()) {

			ILogDevice log = EclipseConsoleLog.getInstance();
			// The console is cleared before each launch so output from earlier runs is not mixed
			// in.
			log.clear();
			CordovaProject cordova = new CordovaProject(log);
			try {
				String sdk = getSdkPath(SupportedPlatform.ANDROID);
				// A null path means no SDK was set and the browse dialog was cancelled, so the
				// launch ends quietly without building.
				if (sdk == null) {
					return;
				}
				cordova.build(project, SupportedPlatform.ANDROID, sdk, monitor);
				if (!monitor.isCanceled()) {
					AndroidService android = new AndroidService(sdk);
					// Both the AVD name and the external flag are passed on; a missing EXTERNAL
					// attribute reads as false.
					String avd = configuration.getAttribute(AndroidAttribute.AVD.getKey(), (String) null);
					boolean external = Boolean.valueOf(configuration.getAttribute(AndroidAttribute.EXTERNAL.getKey(), String.valueOf(false)));

					PlatformService platform = new PlatformService(SupportedPlatform.ANDROID);
					android.emulate(avd, external, platform.getPlatformFolder(project), log, monitor);
				}
			} catch (CoreException e) {
				MobileUI.logError(e);
			} catch (IOException e) {
				MobileUI.logError(e);
			}
		} else {

			// asyncExec posts the warning and the dialog to the UI thread and returns at once, so
			// launch finishes before they appear.
			Display.getDefault()
					.asyncExec(new Runnable() {

						@Override
						public void run() {

							MessageDialog.openWarning(Display.getDefault()
									.getActiveShell(), Messages.AndroidLaunchDelegate_MessageTitle, Messages.AndroidLaunchDelegate_NoProjectMessage);

							ILaunchGroup group = DebugUITools.getLaunchGroup(configuration, mode);
							if (group != null) {

								DebugUITools.openLaunchConfigurationDialog(Display.getDefault()
										.getActiveShell(), configuration, group.getIdentifier(), null);
							}

						}
					});
		}
	}

	protected String getSdkPath(SupportedPlatform platform) {

		PlatformService service = new PlatformService(platform);
		String path = service.getSDK();

		if (path == null) {

			// syncExec blocks until the dialog closes, so the choice is ready when path is read;
			// the one-element array lets the anonymous Runnable hand the value back.
			final String[] chosen = new String[1];
			final SupportedPlatform target = platform;
			Display.getDefault()
					.syncExec(new Runnable() {

						@Override
						public void run() {

							BrowseSDKDialog dialog = new BrowseSDKDialog(Display.getDefault()
									.getActiveShell(), target);
							if (dialog.open() == BrowseSDKDialog.OK) {
								chosen[0] = dialog.getLocation();
							}
						}
					});
			path = chosen[0];
			if (path != null) {
				// Stores the chosen path through the service so later getSDK calls can return it.
				service.setSDK(path);
			}
		}
		return path;
	}

}
