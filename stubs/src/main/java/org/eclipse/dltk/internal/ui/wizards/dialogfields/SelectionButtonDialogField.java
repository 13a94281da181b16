/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A check box or radio button field. */
public class SelectionButtonDialogField extends DialogField {
	private final int style;
	private boolean selected;
	private Button button;

	public SelectionButtonDialogField(int style) {
		this.style = style;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		button = new Button(parent, style);
		button.setText(fLabelText);
		button.setSelection(selected);
		GridData gd = new GridData();
		gd.horizontalSpan = nColumns;
		button.setLayoutData(gd);
		button.addListener(SWT.Selection, e -> {
			if (selected != button.getSelection()) {
				selected = button.getSelection();
				dialogFieldChanged();
			}
		});
		return new Control[] { button };
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The listener is not told here; DLTK's field calls dialogFieldChanged when the value changes.
	 */
	public void setSelection(boolean selected) {
		this.selected = selected;
		if (button != null && !button.isDisposed()) {
			button.setSelection(selected);
		}
	}
}
