/*
 * Routes both events of the super class field to the owning page. The browse button goes to
 * onSuperClassBrowse, which lets a subclass pick a type, and text edits revalidate the super class
 * and its label.
 */
package com.weldevex.php.phpunit.ui.wizards;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;
import org.eclipse.php.internal.ui.wizards.fields.IStringButtonAdapter;

/**
 * Handles browsing and changes of the super class field.
 */
class PHPUnitWizardPage$SuperClassFieldAdapter implements IStringButtonAdapter,
		IDialogFieldListener {

	final PHPUnitWizardPage page;

	PHPUnitWizardPage$SuperClassFieldAdapter(PHPUnitWizardPage phpunitwizardpage) {
		page = phpunitwizardpage;
	}
	
	public void changeControlPressed(DialogField field) {
		page.onSuperClassBrowse(field);
	}

	public void dialogFieldChanged(DialogField field) {
		page.onSuperClassChanged(field);
	}

}
