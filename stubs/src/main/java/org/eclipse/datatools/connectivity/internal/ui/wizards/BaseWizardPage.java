/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: a page of a
 * connection profile wizard that gives rows (label, value) to the summary page.
 */
package org.eclipse.datatools.connectivity.internal.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;

public abstract class BaseWizardPage extends WizardPage {

	protected BaseWizardPage(String pageName) {
		super(pageName);
	}

	public List<String[]> getSummaryData() {
		return new ArrayList<String[]>();
	}
}
