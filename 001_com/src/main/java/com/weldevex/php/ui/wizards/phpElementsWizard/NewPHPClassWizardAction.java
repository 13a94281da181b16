/*
 * Starts the wizard registered under the class-wizard id, looked up in the workbench's new-wizard
 * registry.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard;

import org.eclipse.php.internal.ui.actions.RunWizardAction;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

public class NewPHPClassWizardAction extends RunWizardAction {

	public String getWizardId() {
		return "com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPClassWizard";
	}

	public IWizardRegistry getWizardRegistry() {
		return PlatformUI.getWorkbench().getNewWizardRegistry();
	}

}
