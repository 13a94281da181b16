/*
 * Forwards each change of the class name field to the owning page's onClassNameChanged, which
 * revalidates the name, refreshes the default file name and updates the page status.
 */
package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;

/**
 * Listens to changes of the class name field.
 */
class PHPUnitWizardPage$ClassNameFieldAdapter implements IDialogFieldListener {

	final PHPUnitWizardPage page;

	PHPUnitWizardPage$ClassNameFieldAdapter(PHPUnitWizardPage phpunitwizardpage) {
		super();
		page = phpunitwizardpage;
	}
	
	public void dialogFieldChanged(DialogField field) {
		page.onClassNameChanged(field);
	}

}
