/*
 * Stand-in for PDT UI's wizard fragment (org.eclipse.php.ui), which no registry serves: a step of a
 * server wizard, entered and left as the wizard moves through its pages, or a part that another plug-in
 * adds to the PHP project wizard's first page (as an adapter).
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class WizardFragment {

	private WizardModel wizardModel = new WizardModel();
	private boolean complete = true;

	public WizardModel getWizardModel() {
		return wizardModel;
	}

	public void setWizardModel(WizardModel wizardModel) {
		this.wizardModel = wizardModel;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public void enter() {
	}

	public void exit() {
	}

	/** The part's work once the wizard's own is done. */
	public void performFinish(IProgressMonitor monitor) throws CoreException {
	}
}
