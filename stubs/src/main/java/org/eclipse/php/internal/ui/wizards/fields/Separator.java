/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** A line (or blank) across a grid row. */
public class Separator extends DialogField {

	private final int style;

	public Separator(int style) {
		this.style = style;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns, int height) {
		Label line = new Label(parent, style);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, nColumns, 1);
		gd.heightHint = height;
		line.setLayoutData(gd);
		return new Control[] { line };
	}

	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		return doFillIntoGrid(parent, nColumns, 4);
	}
}
