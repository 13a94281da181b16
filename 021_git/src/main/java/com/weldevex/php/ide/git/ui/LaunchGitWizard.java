package com.weldevex.php.ide.git.ui;

import com.weldevex.php.ide.git.internal.ui.wizards.NewGitProjectCreationPage;
import com.weldevex.php.ide.git.internal.ui.wizards.NewPHPProjectGitWizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchGitWizard extends AbstractWelcomePageListener {

	public IWizard getWizard(IWorkbench workbench) {
		int i = GitUIActivator.flag;
		NewPHPProjectGitWizard wizard = new NewPHPProjectGitWizard();
		// A null selection is passed, so the wizard starts without any workbench selection.
		wizard.init(workbench, null);
		// Flips the creation page's static state when the activator flag is set
		if (i != 0)
			NewGitProjectCreationPage.enabled = !NewGitProjectCreationPage.enabled;
		// The toggle runs after init, so the page sees the flipped value only when it reads it
		// later; repeated calls with the flag set alternate the setting.
		return wizard;
	}

}
