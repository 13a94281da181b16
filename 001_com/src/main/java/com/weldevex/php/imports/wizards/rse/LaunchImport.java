/*
 * Opens the remote-connection import wizard from a welcome page. It calls init with a null
 * selection, so the wizard's page exists before the wizard is returned.
 */
package com.weldevex.php.imports.wizards.rse;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchImport extends AbstractWelcomePageListener {

	@Override
	public IWizard getWizard(IWorkbench workbench) {
		
		ImportRemoteConnWizard wizard = new ImportRemoteConnWizard();
		
		wizard.init(workbench, null);
		
		return wizard;
	}
}
