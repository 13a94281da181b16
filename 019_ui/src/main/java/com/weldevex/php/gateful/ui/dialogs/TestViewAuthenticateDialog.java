/*
 * Modal dialog that asks for an HTTP Basic username and password and returns them to the caller.
 * getUserInput builds it, copies in the starting values, builds the widgets so they show those
 * values, then opens it. While the dialog is open, listeners copy each keystroke and edit back
 * into two fields, so the values can still be read after the widgets are disposed. OK returns the
 * pair as a two-element array, and Cancel or closing the window returns null.
 */
package com.weldevex.php.gateful.ui.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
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
     * Fields hold the current text outside the widgets, because the Text controls are disposed
     * when the dialog closes and getUserInput reads these values after open returns.
     */
    private String basicUsername = ""; //$NON-NLS-1$
    private String basicPassword = ""; //$NON-NLS-1$

    public TestViewAuthenticateDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
            int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
        // The constructor always starts with empty values. getUserInput overwrites them after
        // construction.
        basicUsername = ""; //$NON-NLS-1$
        basicPassword = ""; //$NON-NLS-1$
    }

    /**
     * Builds OK and Cancel with the standard IDs and does not call MessageDialog's version. OK is
     * the default button, so open returns Window.OK when it is pressed.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(new GridLayout(1, false));

        // Single-column layout: the heading label sits above a two-column grid that pairs each
        // label with its text field.
        Label basicLabel = new Label(container, SWT.NONE);
        basicLabel.setText("HTTP Basic authentication"); //$NON-NLS-1$

        Composite basicGroup = new Composite(container, SWT.NONE);
        basicGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        basicGroup.setLayout(new GridLayout(2, false));

        Label usernameLabel = new Label(basicGroup, SWT.NONE);
        usernameLabel.setText("Username:"); //$NON-NLS-1$

        final Text username = new Text(basicGroup, SWT.BORDER);
        username.setText(basicUsername);
        // The key listener and the modify listener both copy the text into the field. The modify
        // listener also covers edits made without a key release, such as a paste.
        username.addKeyListener(new KeyListener() {

            public void keyReleased(KeyEvent e) {
                basicUsername = username.getText();
            }

            public void keyPressed(KeyEvent e) {
                // ignored
            }
        });
        username.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                basicUsername = username.getText();
            }
        });
        username.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label passwordLabel = new Label(basicGroup, SWT.NONE);
        passwordLabel.setText("Password:"); //$NON-NLS-1$

        // SWT.PASSWORD masks the typed characters. The listeners still store the plain text in
        // basicPassword.
        final Text password = new Text(basicGroup, SWT.BORDER | SWT.PASSWORD);
        password.setText(basicPassword);
        password.addKeyListener(new KeyListener() {

            public void keyReleased(KeyEvent e) {
                basicPassword = password.getText();
            }

            public void keyPressed(KeyEvent e) {
                // ignored
            }
        });
        password.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                basicPassword = password.getText();
            }
        });
        password.setLayoutData(new GridData(GridData.FILL_BOTH));

        return container;
    }

    public static String[] getUserInput(Shell parent, String basicUsername, String basicPassword) {
        TestViewAuthenticateDialog dialog = new TestViewAuthenticateDialog(parent, "Service authentication", null, //$NON-NLS-1$
                "Enter a valid username and password for the service authentication.", MessageDialog.NONE, new String[] {  //$NON-NLS-1$
                IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
        // Must be set before create, because create calls createDialogArea, which copies these
        // values into the text fields.
        dialog.basicPassword = basicPassword;
        dialog.basicUsername = basicUsername;
        dialog.create();

        // The array is always ordered username first, then password, e.g. {"admin", "secret"}.
        if (dialog.open() == Window.OK) {
            String input[] = { dialog.basicUsername, dialog.basicPassword };
            return input;
        }

        return null;
    }
}
