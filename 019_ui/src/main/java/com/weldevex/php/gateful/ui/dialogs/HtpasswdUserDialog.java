/*
 * Dialog that collects a name and password for an htpasswd user entry, as a new entry or in edit
 * mode. Before opening, the caller sets the title and message pairs, the edit flag and optionally
 * the name. Each text field copies its value into a field and reruns validate on every change, and
 * validate drives the OK button through the overridden setErrorMessage. After OK the caller reads
 * the values through getName and getPassword.
 */
package com.weldevex.php.gateful.ui.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class HtpasswdUserDialog extends TitleAreaDialog {

	/**
	 * Title at index 0, message at index 1. The pair that matches isEdit must be set before
	 * opening, or createDialogArea throws NullPointerException.
	 */
	private String[] defaultMsgs;
	private String[] editMsgs;
	private boolean isEdit;

	protected boolean autoUpdateDispatch = true;
	protected boolean createDispatchClass = true;

	/**
	 * Stays false until the fields exist, so validate is inert before then; setErrorMessage needs
	 * the OK button.
	 */
	private boolean validationEnabled = false;
	private String name;
	private String password;

	public HtpasswdUserDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setDefaultMessages(String title, String msg) {
		defaultMsgs = new String[2];
		defaultMsgs[0] = title;
		defaultMsgs[1] = msg;
	}

	public void setEditMessages(String title, String msg) {
		editMsgs = new String[2];
		editMsgs[0] = title;
		editMsgs[1] = msg;
	}

	protected Control createDialogArea(Composite parent) {
		Control ret = super.createDialogArea(parent);
		getShell().setText(isEdit ? editMsgs[0] : defaultMsgs[0]);
		super.setMessage(isEdit ? editMsgs[1] : defaultMsgs[1]);
		setTitle(isEdit ? editMsgs[0] : defaultMsgs[0]);

		Composite comp = new Composite((Composite) ret, SWT.NULL);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label l = new Label(comp, SWT.NULL);
		l.setText("Name");
		final Text name = new Text(comp, SWT.BORDER);
		// Pre-filled from setName before the listener is attached, so the initial text does not
		// run validation.
		if (this.name != null) {
			name.setText(this.name);
		}
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		name.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				HtpasswdUserDialog.this.name = name.getText();
				validate();
			}
		});

		l = new Label(comp, SWT.NULL);
		l.setText("Password");
		// Never pre-filled, so the password stays null until typed.
		final Text password = new Text(comp, SWT.BORDER | SWT.PASSWORD);
		password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		password.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				HtpasswdUserDialog.this.password = password.getText();
				validate();
			}
		});

		validationEnabled = true;
		return ret;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		// A new entry opens with OK disabled; an edited entry keeps OK enabled until an error
		// appears.
		if (!isEdit) {
			getButton(OK).setEnabled(false);
		}
		return ret;
	}

	/**
	 * Stops at the first failing check: an empty name, then a name with a character other than
	 * letters, digits, underscore, dot or hyphen ("john.doe" passes, "john doe" fails), then an
	 * empty password. A null field was never typed into and is skipped. The error is cleared only
	 * once both values are non-null.
	 */
	public void validate() {
		if (!validationEnabled)
			return;
		if (name != null) {
			if (name.length() == 0) {
				setErrorMessage("Name is empty");
				return;
			} else if (name.matches(".*[^0-9a-zA-Z_\\.-].*")) {
				setErrorMessage("Name contains invalid characters");
				return;
			}
		}

		if (password != null && password.length() == 0) {
			setErrorMessage("Password is empty");
			return;
		}

		if (password != null && name != null) {
			setErrorMessage(null);
		}
	}

	@Override
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		// OK is enabled exactly when no error message is shown.
		getButton(OK).setEnabled(newErrorMessage == null);
	}

	public void setEdit(boolean b) {
		isEdit = b;
	}

	public void setName(String text) {
		this.name = text;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	protected void okPressed() {
		super.okPressed();
	}
}
