/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/** A wizard page whose status shows in its message line and decides if it is complete. */
public abstract class BasicPHPWizardPage extends WizardPage {

	protected BasicPHPWizardPage(String pageName) {
		super(pageName);
	}

	protected GridLayout createGridLayout(int columns) {
		return new GridLayout(columns, false);
	}

	protected GridData createGridData(int horizontalSpan) {
		GridData data = new GridData();
		data.horizontalSpan = horizontalSpan;
		return data;
	}

	/** A grid data of the given style, spanning the columns (at least one) and indented. */
	protected GridData createGridData(int style, int horizontalSpan, int horizontalIndent) {
		GridData data = new GridData(style);
		data.horizontalSpan = Math.max(1, horizontalSpan);
		data.horizontalIndent = horizontalIndent;
		return data;
	}

	protected void updateStatus(IStatus status) {
		setPageComplete(!status.matches(IStatus.ERROR));
		StatusUtil.applyToStatusLine(this, status);
	}
}
