/*
 * Finds or creates a launch configuration of this type for a selected project or file, or for the
 * project of the file open in an editor, and starts it in the requested mode. Only the first
 * selected element is used. A project matches any configuration naming that project, while a file
 * matches only one that also names its project-relative path as the starting page. With no match,
 * a new configuration with project and starting page set is saved and launched.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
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
import org.weldevex.php.zendserver.deployment.core.DeploymentCore;

public class WebMobileLaunchShortcut implements ILaunchShortcut {

	private static final String CONFIG_TYPE = "com.weldevex.php.ccm.ui.WebMobileLaunchType"; //$NON-NLS-1$

	public void launch(ISelection selection, String mode) {
		if (selection instanceof IStructuredSelection) {
			searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
		}
	}

	public void launch(IEditorPart editor, String mode) {
		IEditorInput input = editor.getEditorInput();
		// The editor's file stands in for its project, so launching from an editor reuses any
		// configuration of that project rather than one for the file itself.
		IFile file = (IFile) input.getAdapter(IFile.class);
		searchAndLaunch(new Object[] { file.getProject() }, mode);
	}

	private void searchAndLaunch(Object[] search, String mode) {
		if (search == null || search.length <= 0) {
			return;
		}
		// A folder passes this check but matches neither branch below, so configs stays null and a
		// new configuration is created for it.
		if (!(search[0] instanceof IResource)) {
			return;
		}
		ILaunchConfiguration[] configs = null;
		if (search[0] instanceof IProject) {
			configs = getLaunchConfigurations((IProject) search[0]);
		} else if (search[0] instanceof IFile) {
			configs = getLaunchConfigurations((IFile) search[0]);
		}
		if (configs != null && configs.length > 0) {
			// When several configurations match, the first one the launch manager returned is
			// launched.
			DebugUITools.launch(configs[0], mode);
		} else {
			try {
				ILaunchConfiguration config = createNewLaunchConfiguration((IResource) search[0]);
				DebugUITools.launch(config, mode);
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
		}
	}

	private org.eclipse.debug.core.ILaunchConfiguration[] getLaunchConfigurations(
			IProject project) {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr
				.getLaunchConfigurationType(CONFIG_TYPE);
		String name = project.getName();
		ILaunchConfiguration[] launchConfigs = null;
		try {
			launchConfigs = mgr
					.getLaunchConfigurations(type);
		} catch (CoreException e) {
			// Returning null here makes searchAndLaunch create a new configuration instead of
			// reusing one.
			DeploymentCore.log(e);
			return null;
		}
		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		for (org.eclipse.debug.core.ILaunchConfiguration config : launchConfigs) {
			String n;
			// Configurations whose attributes cannot be read are skipped rather than ending the
			// search.
			try {
				n = config.getAttribute(
						WebMobileAttribute.PROJECT.getKey(), (String) null);
				if (name.equals(n)) {
					result.add(config);
				}
			} catch (CoreException e) { //ignore
			}
		}
		return result.toArray(new ILaunchConfiguration[result.size()]);
	}

	private org.eclipse.debug.core.ILaunchConfiguration[] getLaunchConfigurations(
			IFile file) {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr
				.getLaunchConfigurationType(CONFIG_TYPE);
		String projectName = file.getProject().getName();
		ILaunchConfiguration[] launchConfigs = null;
		try {
			launchConfigs = mgr
					.getLaunchConfigurations(type);
		} catch (CoreException e) {
			DeploymentCore.log(e);
			return null;
		}
		List<ILaunchConfiguration> result = new ArrayList<ILaunchConfiguration>();
		for (org.eclipse.debug.core.ILaunchConfiguration config : launchConfigs) {
			String n;
			try {
				n = config.getAttribute(
						WebMobileAttribute.PROJECT.getKey(), (String) null);
				String page = config.getAttribute(
						WebMobileAttribute.STARTING_PAGE.getKey(),
						(String) null);

				// The starting page must equal the file's project-relative path string exactly,
				// e.g. www/index.html, so a configuration for another page of the same project
				// does not match.
				if (projectName.equals(n)
						&& file.getProjectRelativePath().toString()
								.equals(page)) {
					result.add(config);
				}
			} catch (CoreException e) { //ignore
			}
		}
		return result.toArray(new ILaunchConfiguration[result.size()]);
	}

	private org.eclipse.debug.core.ILaunchConfiguration createNewLaunchConfiguration(
			IResource resource) throws CoreException {
		ILaunchManager mgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = mgr
				.getLaunchConfigurationType(CONFIG_TYPE);
		// A null container stores the configuration locally in workspace metadata, and
		// generateLaunchConfigurationName keeps the name, based on the resource name, unique among
		// existing configurations.
		ILaunchConfigurationWorkingCopy config = type.newInstance(null,
				mgr.generateLaunchConfigurationName(resource.getName()));

		String projectName = null;
		String startingPage = null;
		if (resource instanceof IProject) {
			projectName = resource.getName();
			// For a project, the default starting page is resolved as a path inside it and stored
			// in its project-relative form.
			IFile file = ((IContainer) resource)
					.getFile(new Path(
							WebMobileAttribute.STARTING_PAGE.getDefault()));
			if (file != null) {
				startingPage = file.getProjectRelativePath().toString();
			}
		} else {
			IProject project = resource.getProject();
			projectName = project.getName();
			// Any name ending in html, such as .html or .xhtml, becomes the starting page; any
			// other file falls back to the default page.
			if (resource.getName().endsWith("html")) { //$NON-NLS-1$
				startingPage = resource.getProjectRelativePath().toString();
			} else {
				startingPage = WebMobileAttribute.STARTING_PAGE.getDefault();
			}
		}
		if (projectName == null || startingPage == null) {
			return null;
		}
		config.setAttribute(WebMobileAttribute.PROJECT.getKey(), projectName);
		config.setAttribute(WebMobileAttribute.STARTING_PAGE.getKey(), startingPage);
		return config.doSave();
	}
}
