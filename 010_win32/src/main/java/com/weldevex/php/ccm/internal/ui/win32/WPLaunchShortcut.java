/*
 * Starts launches from a selection or from the active editor. Both entry points first check that
 * MSBuild is available, and otherwise show a dialog about the missing SDK. The first selected
 * resource is mapped to its project. A saved configuration of this launch type whose project
 * attribute matches that project is reused; if none matches, a new one is created and saved. The
 * chosen configuration is then launched in the requested mode.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.internal.ui.win32.cmd.WPSimulator;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class WPLaunchShortcut implements ILaunchShortcut {

	/**
	 * Lookup and creation both use this launch type, so configurations of other types are never
	 * reused.
	 */
	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.win32.WPLaunchType";

	/**
	 * Only structured selections are handled, and any other kind of selection is ignored.
	 */
	public void launch(ISelection selection, String mode) {
		if (WPSimulator.isMSBuildAvailable()) {
			if (selection instanceof IStructuredSelection) {
				searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
			}
		} else {
			handleMSBuildNotAvailable();
		}

	}

	public void launch(IEditorPart editor, String mode) {
		if (WPSimulator.isMSBuildAvailable()) {
			IEditorInput input = editor.getEditorInput();
			// The editor input is adapted to a workspace file, and that file's project becomes the
			// single element to search.
			IFile file = (IFile) input.getAdapter(IFile.class);
			searchAndLaunch(new Object[] { file.getProject() }, mode);
		} else {
			handleMSBuildNotAvailable();
		}
	}

	/**
	 * Only the first element is examined, and only when it is a resource. A project, file or
	 * folder maps to its project, while any other resource type leaves configs null, so nothing is
	 * launched.
	 */
	private void searchAndLaunch(Object[] search, String mode) {
		if (search != null && search.length > 0 && search[0] instanceof IResource) {
			ILaunchConfiguration[] configs = null;
			if (search[0] instanceof IProject) {
				configs = getLaunchConfigurations((IProject) search[0]);
			} else if (search[0] instanceof IFile) {
				configs = getLaunchConfigurations(((IFile) search[0]).getProject());
			} else if (search[0] instanceof IFolder) {
				configs = getLaunchConfigurations(((IFolder) search[0]).getProject());
			}
			// Null means either an unsupported resource type or a failure to list configurations,
			// which has already been logged.
			if (configs == null) {
				return;
			}
			// If several configurations match, the first one the launch manager returned is used.
			// For example, with two saved configurations for project Foo, only the first is
			// launched.
			if (configs.length > 0) {
				DebugUITools.launch(configs[0], mode);
			} else {
				try {
					ILaunchConfiguration config = createNewLaunchConfiguration(((IResource) search[0]));
					DebugUITools.launch(config, mode);
				} catch (CoreException e) {
					// If creating or saving the configuration fails, the error is logged and
					// nothing is launched.
					MobileUI.logError(e);
				}
			}
		}
	}

	/**
	 * Filters all configurations of the launch type by an exact match of the stored project
	 * attribute against the project name. Returns null only when listing fails, and an empty array
	 * when nothing matches.
	 */
	private ILaunchConfiguration[] getLaunchConfigurations(IProject project) {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);

		String name = project.getName();

		ILaunchConfiguration[] launchConfigs = null;
		try {
			launchConfigs = mgr.getLaunchConfigurations(type);
		} catch (CoreException e) {
			MobileUI.logError(e);
			return null;
		}
		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		for (ILaunchConfiguration config : launchConfigs) {
			try {
				// A configuration with no project attribute yields null here, which never equals
				// the name.
				String n = config.getAttribute(WPAttribute.PROJECT.getKey(), (String) null);
				if (name.equals(n)) {
					result.add(config);
				}
			} catch (CoreException e) {
				// A configuration whose attribute cannot be read is skipped rather than stopping
				// the search.
				continue;
			}
		}
		return result.toArray(new ILaunchConfiguration[result.size()]);
	}

	private ILaunchConfiguration createNewLaunchConfiguration(IResource resource) throws CoreException {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(CONFIG_TYPE);
		// The name comes from the resource, not its project, and the launch manager makes it
		// unique. A null container stores the configuration locally in the workspace.
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, mgr.generateLaunchConfigurationName(resource.getName()));
		String projectName = null;
		if (resource instanceof IProject) {
			projectName = resource.getName();
		} else {
			IProject project = resource.getProject();
			projectName = project.getName();
		}
		if (projectName != null) {
			config.setAttribute(WPAttribute.PROJECT.getKey(), projectName);
			// After saving, getLaunchConfigurations finds this configuration, so later launches of
			// the same project reuse it.
			return config.doSave();
		}
		return null;
	}

	private void handleMSBuildNotAvailable() {
		Dialog dialog = new WindowsSDKMissingDialog(Display.getDefault().getActiveShell());
		dialog.open();
	}
}
