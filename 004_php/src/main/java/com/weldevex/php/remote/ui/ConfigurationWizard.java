/*
 * A team configuration wizard with no pages or behaviour: init ignores its arguments, and
 * performFinish returns false, so Finish never completes it.
 */
package com.weldevex.php.remote.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

public class ConfigurationWizard extends Wizard implements IConfigurationWizard {

	public boolean performFinish() {
		return false;
	}

	public void init(IWorkbench workbench, IProject project) {
	}
}
