/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) buildpath UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards.buildpath;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** The wizard page that edits one buildpath container entry of a project. */
public class BuildpathContainerDefaultPage extends WizardPage {
	private IBuildpathEntry selection;

	public BuildpathContainerDefaultPage() {
		super("BuildpathContainerDefaultPage"); //$NON-NLS-1$
	}

	public void initialize(IScriptProject project, IBuildpathEntry[] currentEntries) {
	}

	public IBuildpathEntry getSelection() {
		return selection;
	}

	public void setSelection(IBuildpathEntry selection) {
		this.selection = selection;
	}

	public boolean finish() {
		return true;
	}

	protected void updateStatus(IStatus status) {
		setPageComplete(!status.matches(IStatus.ERROR));
		setErrorMessage(status.matches(IStatus.ERROR) ? status.getMessage() : null);
	}

	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}
}
