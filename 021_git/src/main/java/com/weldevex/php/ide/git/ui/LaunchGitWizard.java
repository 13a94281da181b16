package com.weldevex.php.ide.git.ui;

import com.weldevex.php.ide.git.internal.ui.wizards.NewGitProjectCreationPage;
import com.weldevex.php.ide.git.internal.ui.wizards.NewPHPProjectGitWizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchGitWizard extends AbstractWelcomePageListener {

	private static Boolean pageDefault;

	public IWizard getWizard(IWorkbench workbench) {
		int i = GitUIActivator.flag;
		NewPHPProjectGitWizard wizard = new NewPHPProjectGitWizard();
		// A null selection is passed, so the wizard starts without any workbench selection.
		wizard.init(workbench, null);
		// Sets the creation page's static state to the inverse of its original value when the activator flag is set
		if (i != 0) {
			if (pageDefault == null)
				pageDefault = NewGitProjectCreationPage.enabled;
			NewGitProjectCreationPage.enabled = !pageDefault;
		}
		// The toggle runs after init, so the page sees the flipped value only when it reads it
		// later; repeated calls with the flag set keep the same setting.
		return wizard;
	}

}
