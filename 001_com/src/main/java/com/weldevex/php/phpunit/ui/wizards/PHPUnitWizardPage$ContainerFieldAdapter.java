/*
 * Routes both events of the source folder field to the owning page. The browse button goes to
 * onSourceFolderBrowse, which opens the folder chooser, and text edits go to
 * onSourceFolderFieldChanged, which revalidates the folder.
 */
package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;
import org.eclipse.php.internal.ui.wizards.fields.IStringButtonAdapter;

/**
 * Handles browsing and changes of the source folder field.
 */
class PHPUnitWizardPage$ContainerFieldAdapter implements IStringButtonAdapter,
		IDialogFieldListener {

	final PHPUnitWizardPage page;

	PHPUnitWizardPage$ContainerFieldAdapter(PHPUnitWizardPage phpunitwizardpage) {
		super();
		page = phpunitwizardpage;
	}
	
	public void changeControlPressed(DialogField field) {
		page.onSourceFolderBrowse(field);
	}

	public void dialogFieldChanged(DialogField field) {
		page.onSourceFolderFieldChanged(field);
	}

}
