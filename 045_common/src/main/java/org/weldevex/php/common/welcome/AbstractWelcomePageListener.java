package org.weldevex.php.common.welcome;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * An entry of the welcome page that opens a wizard. Entries are registered at the extension point
 * org.weldevex.php.common.welcomePageListeners; the welcome page runs one when its link is followed.
 */
public abstract class AbstractWelcomePageListener {

	/**
	 * May return null; run then opens nothing.
	 */
	public abstract IWizard getWizard(IWorkbench workbench);

	/**
	 * Opens the entry's wizard in a dialog on the active workbench window.
	 */
	public void run() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWizard wizard = getWizard(workbench);
		if (wizard != null) {
			// The dialog is modal: run returns once it closes.
			new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard).open();
		}
	}
}
