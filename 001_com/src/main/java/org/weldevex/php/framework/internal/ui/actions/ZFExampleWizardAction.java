/*
 * Supplies the inherited run-wizard action with the id of the wizard to run and with the
 * workbench's new-wizard registry, where that id is looked up.
 */
package org.weldevex.php.framework.internal.ui.actions;

import org.eclipse.php.internal.ui.actions.RunWizardAction;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

/**
 * Runs the Zend Framework example project creation wizard.
 */
public class ZFExampleWizardAction extends RunWizardAction {
	
	public static boolean wizardStarted;

	public String getWizardId() {
		// This id has to match a wizard registered in the new-wizard registry returned below.
		return "org.weldevex.php.framework.ui.wizards.ZendFrameworkExampleProjectCreationWizard"; //$NON-NLS-1$
	}
	
	public IWizardRegistry getWizardRegistry() {
		return PlatformUI.getWorkbench().getNewWizardRegistry();
	}
}
