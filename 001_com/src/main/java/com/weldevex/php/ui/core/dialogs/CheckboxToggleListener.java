/*
 * Sends a button's checked state to the owning dialog's setOptionSelected on every selection, and
 * treats default selection the same way.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

class CheckboxToggleListener implements SelectionListener {

	final LicenseFlags dialog;

	CheckboxToggleListener(LicenseFlags dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		// The cast assumes this listener is attached only to Button widgets.
		boolean selection = ((Button) e.widget).getSelection();
		dialog.setOptionSelected(selection);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

}
