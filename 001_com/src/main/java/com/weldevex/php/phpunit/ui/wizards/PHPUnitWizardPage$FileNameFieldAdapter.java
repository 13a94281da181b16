/*
 * Forwards each edit of the file name field to the owning page's onFileNameChanged, which
 * revalidates the name and decides whether the user has customized it.
 */
package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;

/**
 * Listens to changes of the file name field.
 */
class PHPUnitWizardPage$FileNameFieldAdapter implements IDialogFieldListener {

	final PHPUnitWizardPage page;

	PHPUnitWizardPage$FileNameFieldAdapter(PHPUnitWizardPage phpunitwizardpage) {
		super();
		page = phpunitwizardpage;
	}
	
	public void dialogFieldChanged(DialogField field) {
		page.onFileNameChanged(field);
	}

}
