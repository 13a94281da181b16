/*
 * Builds and hands back a fresh NewPHPProjectSVNWizard each time the welcome page listener asks
 * for a wizard.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public final class LaunchSvnListener extends
		AbstractWelcomePageListener {

	@Override
	public IWizard getWizard(IWorkbench workbench) {
		NewPHPProjectSVNWizard wizard = new NewPHPProjectSVNWizard();
		// Initialised with the workbench and a null selection, so it starts without any selected
		// resources.
		wizard.init(workbench, null);
		return wizard;
	}

}
