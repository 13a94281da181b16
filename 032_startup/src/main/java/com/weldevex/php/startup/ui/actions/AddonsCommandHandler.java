package com.weldevex.php.startup.ui.actions;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the add-ons wizard.
 */
public class AddonsCommandHandler {

	/**
	 * The dialog of the wizard over the shell, not yet open.
	 */
	public static WizardDialog createDialog(Shell shell, IWizard wizard) {
		// The caller opens the dialog.
		return new WizardDialog(shell, wizard);
	}
}
