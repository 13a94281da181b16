/*
 * Dialog that collects a name, realm and password for an htdigest user entry, either as a new
 * entry or in edit mode. Before opening, the caller sets the title and message pairs, the edit
 * flag and optionally the name. createDialogArea builds the fields, and each one copies its text
 * into a field and reruns validate on every change. validate keeps the OK button in step with the
 * error message through the overridden setErrorMessage, and the caller reads the values through
 * the getters after OK.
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

public class HtdigestUserDialog extends TitleAreaDialog {

	/**
	 * Title at index 0, message at index 1. The pair that matches isEdit must be set before the
	 * dialog opens, or createDialogArea throws NullPointerException.
	 */
	private String[] defaultMsgs;
	private String[] editMsgs;
	private boolean isEdit;

	protected boolean autoUpdateDispatch = true;
	protected boolean createDispatchClass = true;

	/**
	 * Stays false until createDialogArea has built the fields, so an earlier validate call does
	 * nothing; setErrorMessage needs the OK button to exist.
	 */
	private boolean validationEnabled = false;
	private String name;
	private String realm;
	private String password;

	public HtdigestUserDialog(Shell parentShell) {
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
		// Pre-filled from setName; the text is set before the listener is added, so it does not
		// trigger validation.
		if (this.name != null) {
			name.setText(this.name);
		}
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		name.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				HtdigestUserDialog.this.name = name.getText();
				validate();
			}
		});

		l = new Label(comp, SWT.NULL);
		l.setText("Realm");
		final Text realm = new Text(comp, SWT.BORDER);
		if (this.realm != null) {
			realm.setText(this.name);
		}
		realm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		realm.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				HtdigestUserDialog.this.realm = realm.getText();
				validate();
			}
		});

		l = new Label(comp, SWT.NULL);
		l.setText("Password");
		// The password is never pre-filled, so it stays null until the user types one.
		final Text password = new Text(comp, SWT.BORDER | SWT.PASSWORD);
		password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		password.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				HtdigestUserDialog.this.password = password.getText();
				validate();
			}
		});

		validationEnabled = true;
		return ret;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		if (!isEdit) {
			// A new entry starts with OK disabled. In edit mode OK stays enabled until an edit
			// produces an error.
			getButton(OK).setEnabled(false);
		}
		return ret;
	}

	/**
	 * Checks name, then realm, then password, and stops at the first error. A null field was never
	 * typed into or set, so it is skipped. Example: name "bob", realm "my realm" and password "x"
	 * pass. Name "bo b" fails because the name allows only letters, digits, underscore, dot and
	 * hyphen, while the realm pattern also allows spaces.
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
		if (realm != null) {
			if (realm.length() == 0) {
				setErrorMessage("Realm is empty");
				return;
			} else if (realm.matches(".*[^0-9a-zA-Z_\\. -].*")) {
				setErrorMessage("Realm contains invalid characters");
				return;
			}
		}

		if (password != null && password.length() == 0) {
			setErrorMessage("Password is empty");
			return;
		}

		// The error is cleared only once all three values are non-null. Until then a previous
		// error stays shown, and for a new entry OK stays disabled.
		if (password != null && name != null && realm != null) {
			setErrorMessage(null);
		}
	}

	@Override
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		// Every message change also toggles OK, so OK is enabled exactly when no error is shown;
		// this needs the button bar to exist.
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

	public String getRealm() {
		return realm;
	}

	protected void okPressed() {
		super.okPressed();
	}
}
