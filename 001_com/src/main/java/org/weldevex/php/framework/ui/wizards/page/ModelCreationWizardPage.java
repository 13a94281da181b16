/*
 * Wizard page for a new model file. It presets the file name to NewZendModel.php and targets the
 * project's application/default/models folder, or application/models when the first is
 * inaccessible. If neither is accessible, the container the base page chose is kept.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ModelCreationWizardPage extends PHPFileCreationWizardPage {

	public ModelCreationWizardPage(ISelection selection) {
		super(selection);
		setTitle(FrameworkMessages.NewModelWizard_0);
		setDescription(FrameworkMessages.NewModelWizard_1);
		setImageDescriptor(FrameworkPluginImages.modelWizardIcon);

	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		setInitialFileName("NewZendModel.php");
		setContainerName(getContainerPath());
	}

	/**
	 * Returns the accessible folder's workspace full path with OS separators. With no project, or
	 * with neither folder accessible, it returns the current container name.
	 */
	private String getContainerPath() {
		final IProject project = getProject();
		if (project == null)
			return getContainerName();
		IFolder path = project
				.getFolder("application/default/models");
		if (path == null || !path.isAccessible()) {
			path = project
					.getFolder("application/models");
			if (path.isAccessible()) {
				return path.getFullPath().toOSString();
			}
		} else {
			return path.getFullPath().toOSString();
		}
		return getContainerName();
	}
}
