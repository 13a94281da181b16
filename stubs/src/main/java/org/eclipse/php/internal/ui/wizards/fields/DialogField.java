/*
 * Stand-in for the PHP Development Tools (PDT) UI dialog fields, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A labelled value in a dialog, laid out in a grid and reporting its changes to a listener.
 */
public class DialogField {

	private Label label;
	private String labelText = ""; //$NON-NLS-1$
	private IDialogFieldListener listener;

	public void setLabelText(String labelText) {
		this.labelText = labelText;
		if (label != null && !label.isDisposed()) {
			label.setText(labelText);
		}
	}

	public void setDialogFieldListener(IDialogFieldListener listener) {
		this.listener = listener;
	}

	public void dialogFieldChanged() {
		if (listener != null) {
			listener.dialogFieldChanged(this);
		}
	}

	public Label getLabelControl(Composite parent) {
		if (label == null) {
			label = new Label(parent, SWT.LEFT);
			label.setText(labelText);
		}
		return label;
	}

	/**
	 * Creates the field's controls in a grid of the given number of columns.
	 */
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Label l = getLabelControl(parent);
		l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, nColumns, 1));
		return new Control[] { l };
	}

	public boolean setFocus() {
		return false;
	}

	/** An empty cell of a grid. */
	public static Control createEmptySpace(Composite parent) {
		Label l = new Label(parent, SWT.LEFT);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		return l;
	}
}
