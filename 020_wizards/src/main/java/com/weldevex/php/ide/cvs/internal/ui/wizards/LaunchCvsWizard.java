/*
 * Returns a freshly built project wizard on each request, already initialized with the given
 * workbench and a null second argument before handing it back.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchCvsWizard extends AbstractWelcomePageListener {

	@Override
	public IWizard getWizard(IWorkbench workbench) {
		NewPHPProjectCVSWizard newWizard = new NewPHPProjectCVSWizard();
		newWizard.init(workbench, null);
		return newWizard;
	}

}
