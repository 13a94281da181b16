/*
 * Stand-in for the Remote System Explorer (RSE) UI, which no registry serves: the line under a page
 * that shows its message, or its error message in front of it.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SystemMessageLine extends Composite {

	private final Label label;
	private SystemMessage errorMessage;
	private String message;

	public SystemMessageLine(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		label = new Label(this, SWT.WRAP);
	}

	public void setErrorMessage(SystemMessage error) {
		errorMessage = error;
		show();
	}

	public void setErrorMessage(String error) {
		setErrorMessage(new SystemMessage(error));
	}

	public void setErrorMessage(Throwable error) {
		setErrorMessage(new SimpleSystemMessage("org.eclipse.rse.ui", "RSEG1000", 4, "", error)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public SystemMessage getSystemErrorMessage() {
		return errorMessage;
	}

	public void clearErrorMessage() {
		errorMessage = null;
		show();
	}

	public void setMessage(SystemMessage text) {
		setMessage(text.getLevelOneText());
	}

	public void setMessage(String text) {
		message = text;
		show();
	}

	public void clearMessage() {
		setMessage((String) null);
	}

	private void show() {
		String text = errorMessage != null ? errorMessage.getLevelOneText() : message;
		label.setText(text == null ? "" : text); //$NON-NLS-1$
		label.setForeground(getDisplay().getSystemColor(errorMessage != null ? SWT.COLOR_RED : SWT.COLOR_WIDGET_FOREGROUND));
		layout();
	}
}
