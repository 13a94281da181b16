/*
 * Wizard page for a new controller file. It presets the file name to NewZendController.php. The
 * container is the first accessible of application/default/controllers and application/controllers
 * in the selected project; if neither is accessible, the container the base page chose is kept.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

@SuppressWarnings("restriction")
public class ControllerCreationWizardPage extends PHPFileCreationWizardPage {

	public ControllerCreationWizardPage(ISelection selection) {
		super(selection);
		setTitle(FrameworkMessages.NewControllerWizard_title);
		setDescription(FrameworkMessages.NewControllerWizard_description);
		setImageDescriptor(FrameworkPluginImages.controllerWizardIcon);
	}

	protected String getFrameworkFolder() {
		return "framework";
	}

	/**
	 * The base controls are built first; only then are the file name and the computed container
	 * written into them.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		setInitialFileName("NewZendController.php");
		setContainerName(getContainerPath());
	}

	/**
	 * A null project keeps the current container name. A hit returns the folder's workspace full
	 * path with OS separators, for example /shop/application/controllers on a project named shop.
	 */
	private String getContainerPath() {
		final IProject project = getProject();
		if (project == null)
			return getContainerName();
		IFolder path = project
				.getFolder("application/default/controllers");
		if (path.isAccessible()) {
			return path.getFullPath().toOSString();
		} else {
			path = project
					.getFolder("application/controllers");
			if (path.isAccessible()) {
				return path.getFullPath().toOSString();
			}
		}
		return getContainerName();
	}
}
