/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** A text field with a button after it (for example "Browse..."). */
public class StringButtonDialogField extends StringDialogField {

	private final IStringButtonAdapter adapter;
	private String buttonLabel = "..."; //-NLS-1$
	private Button button;

	public StringButtonDialogField(IStringButtonAdapter adapter) {
		this.adapter = adapter;
	}

	public void setButtonLabel(String label) {
		buttonLabel = label;
		if (button != null && !button.isDisposed()) {
			button.setText(label);
		}
	}

	public Button getChangeControl(Composite parent) {
		if (button == null) {
			button = new Button(parent, SWT.PUSH);
			button.setText(buttonLabel);
			button.addListener(SWT.Selection, e -> adapter.changeControlPressed(this));
		}
		return button;
	}

	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		Text t = getTextControl(parent);
		t.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, Math.max(1, nColumns - 2), 1));
		Button b = getChangeControl(parent);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		return new Control[] { label, t, b };
	}
}
