package com.weldevex.php.ui.core.dialogs;

import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;

/**
 * Listener for dialog field changes that only forwards to the dialog's noop, so edits trigger no
 * refresh.
 */
class DialogFieldRefreshListener implements IDialogFieldListener {
	final SerialNumberDialog dialog;

	DialogFieldRefreshListener(SerialNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void dialogFieldChanged(DialogField field) {
		dialog.noop();
	}
}
