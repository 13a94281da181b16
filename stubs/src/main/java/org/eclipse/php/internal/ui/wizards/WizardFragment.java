/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a part of a wizard page
 * that another plug-in contributes, with its own model of values.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class WizardFragment {

	private WizardModel wizardModel;

	public WizardModel getWizardModel() {
		return wizardModel;
	}

	public void setWizardModel(WizardModel wizardModel) {
		this.wizardModel = wizardModel;
	}

	/**
	 * Whether the page may finish as far as this part is concerned.
	 */
	public boolean isComplete() {
		return true;
	}

	public void performFinish(IProgressMonitor monitor) throws CoreException {
	}
}
