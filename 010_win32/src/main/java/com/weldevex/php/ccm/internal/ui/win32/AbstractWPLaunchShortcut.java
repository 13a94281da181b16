/*
 * Launches a Windows Phone configuration from a Run/Debug shortcut on a selection or an editor.
 * Both entry points first call WPSimulator.isMSBuildAvailable() and show WindowsSDKMissingDialog
 * when it returns false. Otherwise they ask to save dirty editors and pass the candidates to
 * searchAndLaunch. That method maps the first resource to its project and reuses the first
 * configuration of the subclass's getConfigType() whose project attribute names that project. If
 * none matches, it creates and saves a new configuration and launches that.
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
import org.eclipse.ui.PlatformUI;

/**
 * The abstract class for WP 7/8 launch shortcuts.
 */
public abstract class AbstractWPLaunchShortcut implements ILaunchShortcut {
	
	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.win32.WPLaunchType"; //$NON-NLS-1$

	@Override
	public void launch(ISelection selection, String mode) {
		if (WPSimulator.isMSBuildAvailable()) {
			// saveAllEditors(true) prompts the user, and a false result means the save was
			// cancelled, so nothing is launched.
			if (!PlatformUI.getWorkbench().saveAllEditors(true))
				return;
			// A selection that is not structured is ignored without feedback, and only its first
			// element is used later.
			if (selection instanceof IStructuredSelection) {
				searchAndLaunch(((IStructuredSelection)selection).toArray(), mode);
			}
		} else {
			handleMSBuildNotAvailable();
		}
	}
	
	@Override
	public void launch(IEditorPart editor, String mode) {
		if (WPSimulator.isMSBuildAvailable()) {
			if (!PlatformUI.getWorkbench().saveAllEditors(true))
				return;
			// Only the project that encloses the edited file is passed on, so launching from any
			// editor targets the whole project.
			IEditorInput input = editor.getEditorInput();
			IFile file = input.getAdapter(IFile.class);
			searchAndLaunch(new Object[]{file.getProject()}, mode);
		} else {
			handleMSBuildNotAvailable();
		}
	}
	
	/**
	 * 
	 * @return the type of the Launch configuration that will be created or used.
	 */
	protected abstract String getConfigType();
	
	/**
	 * Only search[0] is examined: a project, file or folder resolves to its project. Other
	 * resource kinds leave configs null, and non-resources fail the IResource check, so both end
	 * without launching.
	 */
	private void searchAndLaunch(Object[] search, String mode) {
		if (search != null && search.length > 0) {
			if (search[0] instanceof IResource) {
				ILaunchConfiguration[] configs = null;
				if (search[0] instanceof IProject) {
					configs = getLaunchConfigurations((IProject)search[0]);
				} else if (search[0] instanceof IFile) {
					configs = getLaunchConfigurations(((IFile)search[0]).getProject());
				} else if (search[0] instanceof IFolder) {
					configs = getLaunchConfigurations(((IFolder)search[0]).getProject());
				}
				// Null means the lookup failed (already logged) or the resource kind was not
				// handled, and returning here avoids creating a configuration in either case.
				if (configs == null) {
					return;
				}
				// When several configurations name the project, the first one returned by the
				// launch manager is used.
				if (configs.length > 0) {
					DebugUITools.launch(configs[0], mode);
				} else {
					try {
						// The new configuration is named after the selected resource. For example,
						// folder "www" in project "app" gets a name derived from "www", while its
						// stored project attribute is "app".
						ILaunchConfiguration config = createNewLaunchConfiguration((IResource)search[0]);
						DebugUITools.launch(config, mode);
					} catch (CoreException e) {
						MobileUI.logError(e);
					}
				}
			}
		}
	}
	
	/**
	 * Returns a list of existing Launch configurations for a given project.
	 * 
	 * @param project a project to search the configurations for.
	 * @return array of Launch configurations for a given project, or null in case of error.
	 */
	private ILaunchConfiguration[] getLaunchConfigurations(IProject project){
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(getConfigType());
		String name = project.getName();
		ILaunchConfiguration[] launchConfigs;
		try {
			launchConfigs = mgr.getLaunchConfigurations(type);
		} catch (CoreException e) {
			MobileUI.logError(e);
			return null;
		}
		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		for (ILaunchConfiguration config : launchConfigs) {
			String n;
			try {
				// A configuration whose attribute cannot be read is skipped instead of aborting
				// the search. One without the attribute yields null, which never equals the name.
				n = config.getAttribute(WPAttribute.PROJECT.getKey(), (String)null);
				if (name.equals(n)) {
					result.add(config);
				}
			} catch (CoreException e) {}
		}
		return result.toArray(new ILaunchConfiguration[result.size()]);
	}
	
	/**
	 * Creates a Launch configuration to launch a Windows Phone app.
	 * 
	 * @param resource a resource selected by user.
	 * @return a Launch configuration to launch a Windows Phone app.
	 * @throws CoreException
	 */
	private ILaunchConfiguration createNewLaunchConfiguration(IResource resource)
			throws CoreException {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr.getLaunchConfigurationType(getConfigType());
		// A null container stores the configuration in workspace metadata, and
		// generateLaunchConfigurationName keeps the name unique among existing configurations.
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, mgr.generateLaunchConfigurationName(resource.getName()));
		String projectName = null;
		if (resource instanceof IProject) {
			projectName = resource.getName();
		} else {
			// The owning project supplies the PROJECT attribute, which getLaunchConfigurations
			// matches on later launches so this configuration is reused.
			IProject project = resource.getProject();
			projectName = project.getName();
		}
		if (projectName != null) {
			config.setAttribute(WPAttribute.PROJECT.getKey(), projectName);
			return config.doSave();
		}
		return null;
	}
	
	private void handleMSBuildNotAvailable() {
		Dialog dialog = new WindowsSDKMissingDialog(
				Display.getDefault().getActiveShell());
		dialog.open();
	}
}
