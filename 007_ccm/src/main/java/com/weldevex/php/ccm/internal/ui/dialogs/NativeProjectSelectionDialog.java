/*
 * A list-selection dialog with two buttons, Update and a default Create New, whose return code
 * tells the caller which one was chosen; the message names the given platform.
 */
package com.weldevex.php.ccm.internal.ui.dialogs;

import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Allows to select a native project to update, or to create a new one
 */
public class NativeProjectSelectionDialog extends ElementListSelectionDialog {

	/**
	 * Return code of open() for the create-new choice; it differs from IDialogConstants.OK_ID,
	 * which the Update button gives.
	 */
	public static final int CREATE_NEW = 3;

	public NativeProjectSelectionDialog(Shell parent, ILabelProvider renderer, SupportedPlatform supportedPlatform) {
		super(parent, renderer);
		setMessage(MessageFormat.format(
				Messages.NativeProjectSelectionDialog_DialogMessage,
				supportedPlatform.getName()));
	}

	@Override
    protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, Messages.NativeProjectSelectionDialog_UpdateLabel, false);
		// The last argument true makes Create New the default button; no Cancel button is created.
		createButton(parent, CREATE_NEW, Messages.NativeProjectSelectionDialog_CreateNewLabel, true);
	}

	@Override
    protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			okPressed();
		} else if (CREATE_NEW == buttonId) {
			// Clears the result so getResult() gives null, since no existing project was picked.
			setResult(null);
			setReturnCode(CREATE_NEW);
			close();
		}
	}

}
