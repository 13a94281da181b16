/*
 * Runs an Android launch for the project behind a workbench selection or the active editor. Both
 * entry points first save dirty editors, then look up launch configurations of the Android type
 * whose project attribute matches the project's name. If one exists, the first is checked against
 * the platforms and AVDs the Android SDK reports, then either launched or opened in the launch
 * dialog when its platform or AVD is not found. If none exists, a new configuration is filled with
 * the project name and a platform/AVD pair found through the SDK, saved and launched.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.core.android.AndroidDevice;
import com.weldevex.php.ccm.core.android.AndroidService;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class AndroidLaunchShortcut implements ILaunchShortcut {

	/**
	 * Identifier of the launch configuration type used both to look up existing configurations and
	 * to create new ones.
	 */
	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.AndroidLaunchType"; //$NON-NLS-1$

	@Override
	public void launch(ISelection selection, String mode) {
		// saveAllEditors(true) prompts before saving; a false result means the user cancelled, and
		// the launch is dropped.
		if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
			return;
		}
		// Only the first element of a structured selection decides the project; other selection
		// kinds are ignored.
		if (selection instanceof IStructuredSelection) {
			searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
		}
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
			return;
		}

		IEditorInput input = editor.getEditorInput();
		// The editor's file is reduced to its project, so launching from any file in a project
		// behaves like selecting the project itself.
		IFile file = (IFile) input.getAdapter(IFile.class);
		searchAndLaunch(new Object[] { file.getProject() }, mode);
	}

	/**
	 * Resolves the first element to its project, reuses the first matching configuration when one
	 * exists and otherwise creates one; an empty array or a first element that is not a resource
	 * ends the call without a launch.
	 */
	private void searchAndLaunch(Object[] search, String mode) {
		if (search == null || search.length <= 0) {
			return;
		}

		if (!(search[0] instanceof IResource)) {
			return;
		}

		ILaunchConfiguration[] configs = null;

		if (search[0] instanceof IProject) {
			configs = getLaunchConfigurations((IProject) search[0]);
		} else {
			// For a file or folder this gives the enclosing project, e.g. selecting
			// /app/www/index.html looks up configurations for project app.
			configs = getLaunchConfigurations(((IResource) search[0]).getProject().getProject());
		}

		if (configs.length > 0) {
			// With several configurations for one project only the first is validated; a null from
			// validateConfig means the dialog was shown instead, so nothing is launched.
			ILaunchConfiguration config = validateConfig(configs[0]);
			if (config != null) {
				DebugUITools.launch(config, mode);
			}
		} else {
			try {
				// The new configuration is named after the selected resource, but its project
				// attribute holds the enclosing project's name.
				ILaunchConfiguration config = createNewLaunchConfiguration((IResource) search[0]);
				if (config != null) {
					DebugUITools.launch(config, mode);
				}
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
		}

	}

	/**
	 * Returns the configuration unchanged when its stored platform and AVD are both found in the
	 * SDK; otherwise opens the launch configuration dialog on it in the run-mode launch group and
	 * returns null, which is also the result when reading attributes fails.
	 */
	private ILaunchConfiguration validateConfig(ILaunchConfiguration config) {
		try {
			String platform = config.getAttribute(AndroidAttribute.PLATFORM.getKey(), (String) null);
			String avd = config.getAttribute(AndroidAttribute.AVD.getKey(), (String) null);

			if (!checkPlatformAndAvd(platform, avd)) {
				DebugUITools.openLaunchConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getShell(), config, DebugUITools.getLaunchGroup(config, ILaunchManager.RUN_MODE)
						.getIdentifier(), null);
			} else {
				return config;
			}

		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		return null;
	}

	private boolean checkPlatformAndAvd(String platform, String avd) {
		// Missing or empty attributes fail before any SDK service is created.
		if (platform == null || avd == null || platform.isEmpty() || avd.isEmpty()) {
			return false;
		}

		PlatformService androidPlatform = new PlatformService(SupportedPlatform.ANDROID);
		AndroidService service = new AndroidService(androidPlatform.getSDK());

		List<String> platforms = service.getPlatforms();
		if (!platforms.isEmpty()) {
			// Platforms are compared by exact string, and once the stored platform is found its
			// AVD list alone decides the result: with platform android-17 and AVD Nexus, true
			// comes only if android-17 is listed and one of its AVDs is named Nexus.
			for (String p : platforms) {
				if (!platform.equals(p)) {
					continue;
				}
				List<AndroidDevice> avds = service.getAvds(p);
				if (avds.size() > 0) {
					for (AndroidDevice device : avds) {
						if (!avd.equals(device.getName())) {
							continue;
						}
						return true;
					}
				}
				// only the first matching platform is checked
				return false;
			}
		}

		return false;
	}

	/**
	 * Keeps only the configurations of the Android type whose project attribute equals the
	 * project's name; the comparison is case-sensitive and a configuration without the attribute
	 * never matches.
	 */
	private ILaunchConfiguration[] getLaunchConfigurations(IProject project) {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);

		String name = project.getName();

		ILaunchConfiguration[] launchConfigs;
		try {
			// A failure while listing configurations is logged and yields null rather than an
			// empty array.
			launchConfigs = mgr.getLaunchConfigurations(type);
		} catch (CoreException e) {
			MobileUI.logError(e);
			return null;
		}

		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		for (ILaunchConfiguration config : launchConfigs) {
			try {
				String n = config.getAttribute(AndroidAttribute.PROJECT.getKey(), (String) null);
				if (name.equals(n)) {
					result.add(config);
				}
			} catch (CoreException e) {
				// not our launch config, just ignore it
			}
		}

		return result.toArray(new ILaunchConfiguration[result.size()]);
	}

	/**
	 * Builds a working copy with no container, so it is stored in workspace metadata, and sets its
	 * project attribute, then searches the SDK for a platform with at least one AVD. When a pair
	 * is found, both attributes are set and the saved configuration is returned; otherwise the
	 * copy is saved, opened in the launch dialog for the user to complete, and null is returned.
	 */
	private ILaunchConfiguration createNewLaunchConfiguration(IResource resource) throws CoreException {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);
		// generateLaunchConfigurationName returns a name not already used by another
		// configuration, based on the resource name.
		final ILaunchConfigurationWorkingCopy config = type.newInstance(null, mgr.generateLaunchConfigurationName(resource.getName()));

		String projectName = null;
		if (resource instanceof IProject) {
			projectName = resource.getName();
		} else {
			IProject project = resource.getProject();
			projectName = project.getName();
		}
		if (projectName != null) {
			config.setAttribute(AndroidAttribute.PROJECT.getKey(), projectName);

			PlatformService androidPlatform = new PlatformService(SupportedPlatform.ANDROID);
			AndroidService service = new AndroidService(androidPlatform.getSDK());

			String platform = null;
			String avd = null;

			List<String> platforms = service.getPlatforms();
			if (!platforms.isEmpty()) {
				// Each platform with AVDs overwrites the previous choice, so the last such
				// platform in the SDK's order wins, paired with its first AVD: platforms [a, b]
				// that both have AVDs give platform b and b's first AVD.
				for (String p : platforms) {
					List<AndroidDevice> avds = service.getAvds(p);
					if (avds.size() > 0) {
						platform = p;
						config.setAttribute(AndroidAttribute.PLATFORM.getKey(), platform);
						avd = avds.get(0).getName();
					}
				}
			}

			if (platform == null || avd == null) {
				// Saving first gives a stored configuration from which the launch group for the
				// dialog is looked up.
				ILaunchConfiguration savedConfig = config.doSave();
				DebugUITools.openLaunchConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getShell(), config, DebugUITools.getLaunchGroup(savedConfig, ILaunchManager.RUN_MODE)
						.getIdentifier(), null);
			} else {
				// The platform attribute is written again here with the same value the loop
				// already set.
				config.setAttribute(AndroidAttribute.AVD.getKey(), avd);
				config.setAttribute(AndroidAttribute.PLATFORM.getKey(), platform);
				return config.doSave();
			}

		}
		return null;
	}
}
