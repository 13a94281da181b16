/*
 * Wizard page for a new view script. It presets the file name to NewZendView.phtml and targets the
 * project's application/default/views folder, or application/views when the first is inaccessible.
 * If neither is accessible, the container the base page chose is kept.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ViewCreationWizardPage extends PHPFileCreationWizardPage {

	public ViewCreationWizardPage(ISelection selection) {
		super(selection);
		setTitle(FrameworkMessages.NewViewWizard_0);
		setDescription(FrameworkMessages.NewViewWizard_1);
		setImageDescriptor(FrameworkPluginImages.viewWizardIcon);
	}

	/**
	 * The container can only be set after the base controls are built, so it is applied after
	 * super.createControl.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		setInitialFileName("NewZendView.phtml");
		setContainerName(getContainerPath());
	}

	/**
	 * Returns the accessible folder's workspace full path with OS separators, for example
	 * /shop/application/views on a project named shop. With no project, or with neither folder
	 * accessible, it returns the current container name.
	 */
	private String getContainerPath() {
		final IProject project = getProject();
		if (project == null)
			return getContainerName();
		IFolder path = project
				.getFolder("application/default/views");
		if (path.isAccessible()) {
			return path.getFullPath().toOSString();
		} else {
			path = project
					.getFolder("application/views");
			if (path.isAccessible()) {
				return path.getFullPath().toOSString();
			}
		}
		return getContainerName();
	}
}
