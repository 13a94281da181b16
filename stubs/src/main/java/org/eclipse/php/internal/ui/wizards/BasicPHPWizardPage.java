/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.ui.util.StatusUtil;

/** A wizard page whose status shows in its message line and decides if it is complete. */
public abstract class BasicPHPWizardPage extends WizardPage {

	protected BasicPHPWizardPage(String pageName) {
		super(pageName);
	}

	protected void updateStatus(IStatus status) {
		setPageComplete(!status.matches(IStatus.ERROR));
		StatusUtil.applyToStatusLine(this, status);
	}
}
