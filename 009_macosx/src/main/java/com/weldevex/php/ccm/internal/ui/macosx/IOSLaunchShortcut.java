/*
 * Launches a project in the iOS simulator from a workbench selection or an open editor. Each entry
 * point checks that Xcode exists and that dirty editors are saved, then passes the resource to
 * searchAndLaunch. searchAndLaunch reuses the first saved configuration of this launch type whose
 * project attribute matches the resource's project. If there is none, createNewLaunchConfiguration
 * asks a temporary IOSSimulator for installed SDKs and saves a new configuration using the first
 * one. Missing Xcode or SDKs are shown in error dialogs, and launch-manager failures are logged.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSdk;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSimulator;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class IOSLaunchShortcut implements ILaunchShortcut {

	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.macosx.iOSLaunchType"; //$NON-NLS-1$

	@Override
	public void launch(ISelection selection, String mode) {
		if (IOSSimulator.isXcodeAvailable()) {
			// saveAllEditors(true) prompts the user, and false means the save was cancelled, so
			// nothing is launched.
			if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
				return;
			}
			if (selection instanceof IStructuredSelection) {
				searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
			}
		} else {
			handleXcodeNotAvailable();
		}
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		if (IOSSimulator.isXcodeAvailable()) {
			if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
				return;
			}
			IEditorInput input = editor.getEditorInput();
			IFile file = (IFile) input.getAdapter(IFile.class);
			// The file is reduced to its project, so any file in a project resolves to that
			// project's configuration.
			searchAndLaunch(new Object[] { file.getProject() }, mode);
		} else {
			handleXcodeNotAvailable();
		}
	}

	private void searchAndLaunch(Object[] search, String mode) {
		if (search != null && search.length > 0) {
			// Only the first selected element is used, mapped to its project. Other resource kinds
			// leave configs null and nothing launches.
			if (search[0] instanceof IResource) {
				ILaunchConfiguration[] configs = null;
				if (search[0] instanceof IProject) {
					configs = getLaunchConfigurations((IProject) search[0]);
				} else if (search[0] instanceof IFile) {
					configs = getLaunchConfigurations(((IFile) search[0]).getProject());
				} else if (search[0] instanceof IFolder) {
					configs = getLaunchConfigurations(((IFolder) search[0]).getProject());
				}
				if (configs == null) {
					return;
				}
				// An existing configuration wins, keeping the attributes stored in it, and a new
				// one is made only when the project has none.
				if (configs.length > 0) {
					DebugUITools.launch(configs[0], mode);
				} else {
					try {
						ILaunchConfiguration config = createNewLaunchConfiguration((IResource) search[0]);
						if (config != null) {
							DebugUITools.launch(config, mode);
						}
					} catch (CoreException e) {
						MobileUI.logError(e);
					}
				}
			}
		}
	}

	private ILaunchConfiguration[] getLaunchConfigurations(IProject project) {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);
		String name = project.getName();
		try {
			ILaunchConfiguration[] launchConfigs = mgr.getLaunchConfigurations(type);
			List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
			for (ILaunchConfiguration config : launchConfigs) {
				try {
					// Matching is by project name in the stored PROJECT attribute, and
					// configurations whose attributes cannot be read are skipped.
					String n = config.getAttribute(IOSAttribute.PROJECT.getKey(), (String) null);
					if (name.equals(n)) {
						result.add(config);
					}
				} catch (CoreException e) {
					// skip
				}
			}
			return result.toArray(new ILaunchConfiguration[result.size()]);
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		// Null, unlike an empty array, makes searchAndLaunch stop without creating a
		// configuration.
		return null;
	}

	private ILaunchConfiguration createNewLaunchConfiguration(IResource resource) throws CoreException {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, mgr.generateLaunchConfigurationName(resource.getName()));
		String projectName = null;
		String sdk = null;
		// set project
		if (resource instanceof IProject) {
			projectName = resource.getName();
		} else {
			IProject project = resource.getProject();
			projectName = project.getName();
		}
		// get sdk
		IOSSimulator sim = new IOSSimulator();
		// The argument 2 allows up to two re-queries when no SDK is reported. remove() follows
		// because this instance serves only this query.
		IOSSdk[] sdks = sim.getSdks(2);
		sim.remove();
		// A null array (simulator not extracted) and an empty one both end in the missing-SDK
		// dialog.
		if (sdks != null && sdks.length > 0) {
			sdk = sdks[0].getCode();
			if (projectName != null && sdk != null) {
				config.setAttribute(IOSAttribute.PROJECT.getKey(), projectName);
				config.setAttribute(IOSAttribute.FAMILY.getKey(), IOSAttribute.FAMILY.getDefault());
				config.setAttribute(IOSAttribute.DISPLAY.getKey(), IOSAttribute.DISPLAY.getDefault());
				config.setAttribute(IOSAttribute.SDK.getKey(), sdk);
				return config.doSave();
			}
		} else {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					Messages.IOSLaunchShortcut_IOSSimErrorTitle, Messages.IOSLaunchShortcut_MissingSDKMessage);
			return null;
		}
		return null;
	}

	private void handleXcodeNotAvailable() {
		MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				Messages.IOSLaunchShortcut_IOSSimErrorTitle, Messages.IOSLaunchShortcut_MissingXcodeMessage);
	}
}
