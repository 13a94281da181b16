/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with a title and a content area that subclasses fill.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Shell parentShell, boolean resizable) {
		super(parentShell);
		if (resizable) {
			setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
		}
	}

	protected abstract void createContentArea(Composite container);

	protected abstract String getDefaultTitle();

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getDefaultTitle());
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, 0);
		container.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_BOTH));
		createContentArea(container);
		return area;
	}
}
