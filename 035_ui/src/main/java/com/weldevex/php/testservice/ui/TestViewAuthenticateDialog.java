/*
 * Asks for HTTP Basic credentials in a modal message dialog with OK and Cancel buttons.
 * getUserInput seeds the dialog's fields, builds and opens it, and returns {username, password} on
 * OK or null otherwise. The text boxes are filled from the seeded fields when the dialog area is
 * created and write back into them as the user types.
 */
package com.weldevex.php.testservice.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TestViewAuthenticateDialog extends MessageDialog {

	/**
	 * Current values, seeded by getUserInput before create() and then kept in step with the text
	 * boxes.
	 */
	private String basicUsername = "";
	private String basicPassword = "";

	public TestViewAuthenticateDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels,
			int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		// The constructor resets both fields; getUserInput sets them afterwards, so that order
		// matters.
		basicUsername = "";
		basicPassword = "";
	}

	/**
	 * Only OK and Cancel are created, whatever button labels were passed to the constructor.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Each field is copied on every modification, so the latest text is kept after the widgets are
		// disposed.
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));

		Label basicLabel = new Label(container, SWT.NONE);
		basicLabel.setText("HTTP Basic authentication");

		Composite basicGroup = new Composite(container, SWT.NONE);
		basicGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		basicGroup.setLayout(new GridLayout(2, false));

		Label usernameLabel = new Label(basicGroup, SWT.NONE);
		usernameLabel.setText("Username:");

		final Text username = new Text(basicGroup, SWT.BORDER);
		// Starts from the seeded value, which must be set before create() builds this area.
		username.setText(basicUsername);
		username.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				basicUsername = username.getText();
			}
		});
		username.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label passwordLabel = new Label(basicGroup, SWT.NONE);
		passwordLabel.setText("Password:");

		final Text password = new Text(basicGroup, SWT.PASSWORD
				| SWT.BORDER);
		password.setText(basicPassword);
		password.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				basicPassword = password.getText();
			}
		});
		password.setLayoutData(new GridData(GridData.FILL_BOTH));

		return container;
	}

	/**
	 * Opens the dialog with the given initial credentials.
	 * 
	 * @param parent
	 *            the parent shell of the dialog
	 * @param basicUsername
	 *            the initial username
	 * @param basicPassword
	 *            the initial password
	 * @return the entered username and password, or <code>null</code> if the
	 *         dialog was canceled
	 */
	public static String[] getUserInput(Shell parent, String basicUsername,
			String basicPassword) {
		TestViewAuthenticateDialog dialog = new TestViewAuthenticateDialog(
				parent,
				"Service authentication",
				null,
				"Enter a valid username and password for the service authentication.",
				MessageDialog.NONE, new String[] {
						IDialogConstants.OK_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0);

		// Set before create(), because createDialogArea copies them into the text boxes.
		dialog.basicPassword = basicPassword;
		dialog.basicUsername = basicUsername;

		dialog.create();
		// Any return code other than OK, including closing the window, yields null.
		if (dialog.open() == IDialogConstants.OK_ID) {
			String[] input = new String[] { dialog.basicUsername,
					dialog.basicPassword };
			return input;
		}
		return null;
	}
}
