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
import org.eclipse.swt.widgets.Text;

/**
 * A dialog field with a one-line text.
 */
public class StringDialogField extends DialogField {

	private Text text;
	private String value = ""; //$NON-NLS-1$

	/**
	 * The text control, made in the parent on the first call.
	 */
	public Text getTextControl(Composite parent) {
		if (text == null) {
			text = new Text(parent, SWT.SINGLE | SWT.BORDER);
			text.setText(value);
			text.addModifyListener(e -> {
				value = text.getText();
				dialogFieldChanged();
			});
		}
		return text;
	}

	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		Text t = getTextControl(parent);
		t.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, nColumns - 1, 1));
		return new Control[] { label, t };
	}

	public String getText() {
		return value;
	}

	public void setText(String value) {
		this.value = value;
		if (text != null && !text.isDisposed()) {
			text.setText(value);
		} else {
			dialogFieldChanged();
		}
	}

	@Override
	public boolean setFocus() {
		return text != null && !text.isDisposed() && text.setFocus();
	}
}
