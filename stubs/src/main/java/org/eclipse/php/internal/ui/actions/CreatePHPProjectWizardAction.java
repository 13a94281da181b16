/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: opens the new PHP project
 * wizard and returns when it is closed.
 */
package org.eclipse.php.internal.ui.actions;

import org.eclipse.php.internal.ui.wizards.PHPProjectCreationWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

public class CreatePHPProjectWizardAction extends RunWizardAction {

	public String getWizardId() {
		return PHPProjectCreationWizard.ID;
	}

	public IWizardRegistry getWizardRegistry() {
		return PlatformUI.getWorkbench().getNewWizardRegistry();
	}

	public void run() {
		run(null);
	}
}
