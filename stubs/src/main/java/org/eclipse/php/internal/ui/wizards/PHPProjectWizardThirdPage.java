/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** The include path page of the new PHP project wizard; the include path is set on finish. */
public class PHPProjectWizardThirdPage extends WizardPage {

	protected final PHPProjectWizardFirstPage fFirstPage;

	public PHPProjectWizardThirdPage(PHPProjectWizardFirstPage firstPage) {
		super("PHPProjectWizardThirdPage"); //$NON-NLS-1$
		fFirstPage = firstPage;
	}

	public void createControl(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText("The project's include path holds the project and its libraries."); //$NON-NLS-1$
		setControl(label);
	}
}
