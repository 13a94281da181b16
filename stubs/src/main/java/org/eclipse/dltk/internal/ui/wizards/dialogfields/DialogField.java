/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards.dialogfields;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A field of a dialog: a label text and controls filled into a grid. */
public abstract class DialogField {
	protected String fLabelText = ""; //$NON-NLS-1$
	private IDialogFieldListener listener;

	public void setLabelText(String labelText) {
		fLabelText = labelText;
	}

	public void setDialogFieldListener(IDialogFieldListener listener) {
		this.listener = listener;
	}

	protected void dialogFieldChanged() {
		if (listener != null) {
			listener.dialogFieldChanged(this);
		}
	}

	public abstract Control[] doFillIntoGrid(Composite parent, int nColumns);
}
