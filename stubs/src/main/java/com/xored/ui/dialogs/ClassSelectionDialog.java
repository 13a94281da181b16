/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.dialogs;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the CSS class names of an element.
 */
public class ClassSelectionDialog extends InputDialog {

	public ClassSelectionDialog(Shell parentShell) {
		super(parentShell, "Classes", "CSS classes, separated by spaces:", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private String initial = ""; //$NON-NLS-1$

	public void setValue(String value) {
		initial = value == null ? "" : value; //$NON-NLS-1$
	}

	public int open() {
		create();
		getText().setText(initial);
		return super.open();
	}
}
