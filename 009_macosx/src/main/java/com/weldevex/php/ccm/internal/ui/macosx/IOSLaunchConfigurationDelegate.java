/*
 * Runs an iOS launch from the attributes the General tab stores: project, family, display and SDK.
 * The project is built through the Cordova tooling, with output sent to the cleared console log,
 * and then run on the simulator under the same monitor. A missing or nonexistent project stops the
 * launch. In that case a warning is shown on the UI thread and the launch dialog reopens on this
 * configuration.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.commands.BrowseSDKDialog;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSimulator;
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

public class IOSLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	@Override
	public void launch(final ILaunchConfiguration configuration, final String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String projectName = configuration.getAttribute(IOSAttribute.PROJECT.getKey(), (String) null);
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		if (project == null || !project.exists()) {
			// asyncExec is used because launch may run off the UI thread, and the dialogs must
			// open on the display thread.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					MessageDialog.openWarning(Display.getDefault().getActiveShell(),
							Messages.IOSLaunchConfigurationDelegate_MessageTitle,
							Messages.IOSLaunchConfigurationDelegate_NoProjectMessage);
					// The dialog is reopened only when a launch group exists for this
					// configuration and mode.
					ILaunchGroup group = DebugUITools.getLaunchGroup(configuration, mode);
					if (group != null) {
						DebugUITools.openLaunchConfigurationDialog(Display.getDefault().getActiveShell(), configuration,
								group.getIdentifier(), null);
					}
				}
			});
			return;
		}

		String family = configuration.getAttribute(IOSAttribute.FAMILY.getKey(), (String) null);
		String display = configuration.getAttribute(IOSAttribute.DISPLAY.getKey(), (String) null);

		IOSSimulator sim = new IOSSimulator();
		sim.setProject(project);
		sim.setFamily(family);
		String sdk = configuration.getAttribute(IOSAttribute.SDK.getKey(), (String) null);
		sim.setSdk(sdk);
		PlatformService service = new PlatformService(SupportedPlatform.IOS);
		// The project is set again, this time to the iOS platform folder from PlatformService.
		sim.setProject(service.getPlatformFolder(project));

		// Retina is on only when the stored display equals "retina"; null or any other value gives
		// the standard display.
		sim.setRetina(DeviceDisplay.RETINA.getName().equals(display));

		ILogDevice log = EclipseConsoleLog.getInstance();
		log.clear();
		CordovaProject cordova = new CordovaProject(log);
		String sdkPath = getSdkPath(SupportedPlatform.IOS);
		// The build finishes before the simulator runs, and remove is called after run returns.
		cordova.build(project, SupportedPlatform.IOS, sdkPath, monitor);
		sim.run(monitor);
		sim.remove();
	}

	protected String getSdkPath(SupportedPlatform platform) {
		PlatformService service = new PlatformService(platform);
		// For iOS the method returns null at once, so the build above receives no SDK path. For
		// other platforms the stored SDK is used. If none is stored, the user is asked to browse
		// for one, and a chosen location is saved for later launches; a cancelled dialog yields
		// null.
		if (platform == SupportedPlatform.IOS) {
			return null;
		}
		String path = service.getSDK();
		if (path == null) {
			BrowseSDKDialog dialog = new BrowseSDKDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					platform);
			if (Window.OK == dialog.open()) {
				path = dialog.getLocation();
				if (path != null) {
					service.setSDK(path);
				}
			}
		}
		return path;
	}
}
