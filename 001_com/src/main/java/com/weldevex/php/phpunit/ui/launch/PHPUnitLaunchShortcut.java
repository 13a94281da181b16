/*
 * Launches PHPUnit from an editor or a selection by building a new configuration of the PHPUnit
 * type under a unique name. Both tabs supply their defaults, then populateConfiguration fills in
 * project, file, class or container from the chosen element. The configuration is saved and
 * launched when both tabs accept it, otherwise an error dialog is shown. The two tabs are made
 * lazily and reused, and the selected object is given to the PHPUnit tab before its defaults are
 * applied.
 */
package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IProjectFragment;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.debug.ui.launching.PHPExecutableLaunchTab;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

/**
 * PHPUnit launch shortcut
 * 
 */
public class PHPUnitLaunchShortcut implements ILaunchShortcut {

	/**
	 * Copied into every new configuration as its launch-in-background attribute.
	 */
	boolean launchInBackground = true;

	PHPExecutableLaunchTab executableTab;
	PHPUnitLaunchConfigurationTab phpUnitTab;

	public void setLaunchInBackground(boolean launchInBackground) {
		this.launchInBackground = launchInBackground;
	}

	public void launch(IEditorPart editor, String mode) {
		getPhpUnitTab().setSelectedObject(editor);
		
		// The editor must be a PHPStructuredEditor; any other editor makes this cast throw
		// ClassCastException.
		PHPStructuredEditor structured = (PHPStructuredEditor)editor;
		
		launchWithConfiguration(structured.getModelElement(), mode);
	}

	public void launch(ISelection selection, String mode) {
		getPhpUnitTab().setSelectedObject(selection);
		
		Object item = null;
		// Only the first selected element is used; a selection that is not structured gives null,
		// which leaves the tab defaults in place.
		if (selection instanceof IStructuredSelection) {
			item = ((IStructuredSelection) selection).getFirstElement();
		}
		
		launchWithConfiguration(item, mode);
	}
	
	private void launchWithConfiguration(Object item, String mode) {
		try {
			ILaunchConfiguration cnf = null;
			
			// Create a new launch configuration
			ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType"); //$NON-NLS-1$
			
			String name = DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom(PHPUnitMessages.PHPUnitLaunchShortcut_New_Configuration);
			ILaunchConfigurationWorkingCopy wc = type.newInstance(null, name);
			
			getExecutableTab().setEnableFileSelection(false);
			getExecutableTab().setDefaults(wc);
			getPhpUnitTab().setDefaults(wc);
			
			wc.setAttribute("org.eclipse.debug.ui.ATTR_LAUNCH_IN_BACKGROUND", launchInBackground); //$NON-NLS-1$
			populateConfiguration(item, wc);
			
			// The configuration is saved before the checks, so it stays saved whichever branch
			// follows.
			cnf = wc.doSave();
			if(getPhpUnitTab().isValid(cnf) && getExecutableTab().isValid(cnf)) {
				DebugUITools.launch(cnf, mode);
				// While flag is set, the error dialog is shown even after a launch.
				if (!PHPUnitLaunchConfigurationTab.flag) {
					return;
				}
			}
			
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					ErrorDialog.openError(Display.getCurrent().getActiveShell(),
						PHPUnitMessages.PHPUnitLaunchShortcut_Launching,
						PHPUnitMessages.PHPUnitLaunchShortcut_Unable_To_Run,
						new Status(Status.ERROR, "com.weldevex.php.phpunit", 0, //$NON-NLS-1$
						PHPUnitMessages.PHPUnitLaunchShortcut_Unable_To_Generate, null));
				}
			});
		} catch(CoreException e) {
			PHPUnitPlugin.logError(e);
		}
	}
	
	/**
	 * A resource sets the project and its full workspace path; a PHP file is then turned into its
	 * script model element and goes on. Anything that is not a model element stops here. A type
	 * becomes a single-class run with a project-relative file path, replacing the earlier one. Any
	 * other model element becomes a suite run over its container.
	 */
	@SuppressWarnings("deprecation")
	private void populateConfiguration(Object element, ILaunchConfigurationWorkingCopy wc) {
		
		if (element instanceof IResource) {
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.PROJECT_ATTRIBUTE, ((IResource) element).getProject()
				.getName());
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.FILE_ATTRIBUTE, ((IResource) element).getFullPath()
				.toString());
			if (((IResource)element).getType() == IResource.FILE) {
				IFile file = (IFile)element;
				if (PHPToolkitUtil.hasPhpExtention(file)) {
					element = DLTKCore.create(file);
				}
			}
		}
		
		if (!(element instanceof IModelElement)) {
			return;
		}
		
		if (element instanceof IType) {
			IType type = (IType) element;
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.IS_SUITE_ATTRIBUTE, false);
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.PROJECT_ATTRIBUTE, type.getScriptProject()
					.getProject().getName());
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.CLASS_ATTRIBUTE, type.getElementName());
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.FILE_ATTRIBUTE, type.getSourceModule()
					.getResource().getProjectRelativePath().toString());
		} else {
			IModelElement modelElem = (IModelElement) element;
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.IS_SUITE_ATTRIBUTE, true);
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.PROJECT_ATTRIBUTE, modelElem.getScriptProject()
					.getProject().getName());
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.CONTAINER_ATTRIBUTE, getContainerPath(modelElem));
			// The value is null for elements that getScriptTypeFor does not map.
			wc.setAttribute(PHPUnitLaunchConfigurationDelegate.CONTAINER_TYPE_ENV_VAR, getScriptTypeFor(modelElem));
		}
	}
	
	/**
	 * Maps a project to SCRIPT_PROJECT, a folder or project fragment to SCRIPT_FOLDER, a source
	 * module to SCRIPT_SOURCE, and anything else to null.
	 */
	private String getScriptTypeFor(IModelElement container) {
		if (container instanceof IScriptProject) {
			return PHPUnitLaunchConfigurationDelegate.SCRIPT_PROJECT_TYPE;
		}
		else if (container instanceof IScriptFolder || container instanceof IProjectFragment) {
			return PHPUnitLaunchConfigurationDelegate.SCRIPT_FOLDER_TYPE;
		}
		else if (container instanceof ISourceModule) {
			return PHPUnitLaunchConfigurationDelegate.SCRIPT_SOURCE_TYPE;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Folders, fragments and source modules give project-relative paths such as "tests/unit"; a
	 * script project gives its own path; anything else gives "".
	 */
	private String getContainerPath(Object container) {
		if (container instanceof IScriptFolder) {
			return ((IScriptFolder) container).getResource()
					.getProjectRelativePath().toString();
		}
		if (container instanceof IProjectFragment) {
			return ((IProjectFragment) container).getResource()
					.getProjectRelativePath().toString();
		}
		if (container instanceof IScriptProject) {
			return ((IScriptProject) container).getPath().toString();
		}
		if (container instanceof ISourceModule) {
			return ((ISourceModule) container).getResource()
					.getProjectRelativePath().toString();
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * One tab instance serves every launch from this shortcut, so the object handed to
	 * setSelectedObject is still there when setDefaults runs.
	 */
	public PHPUnitLaunchConfigurationTab getPhpUnitTab() {
		if (phpUnitTab == null) {
			phpUnitTab = new PHPUnitLaunchConfigurationTab();
		}
		return phpUnitTab;
	}

	public PHPExecutableLaunchTab getExecutableTab() {
		if (executableTab == null) {
			executableTab = new PHPExecutableLaunchTab();
		}
		return executableTab;
	}
}
