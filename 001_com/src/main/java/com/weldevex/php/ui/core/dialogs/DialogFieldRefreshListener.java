package com.weldevex.php.ui.core.dialogs;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;

/**
 * Listener for dialog field changes that updates the dialog's OK button.
 */
class DialogFieldRefreshListener implements IDialogFieldListener {
	final SerialNumberDialog dialog;

	DialogFieldRefreshListener(SerialNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void dialogFieldChanged(DialogField field) {
		dialog.updateOkButton();
	}
}
