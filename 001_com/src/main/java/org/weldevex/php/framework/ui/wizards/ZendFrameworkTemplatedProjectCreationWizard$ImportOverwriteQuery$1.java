package org.weldevex.php.framework.ui.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.weldevex.php.framework.FrameworkMessages;

/**
 * Shows the overwrite question on the UI thread and stores the index of the chosen button in
 * result[0] for the waiting caller.
 */
class ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery$1
		implements Runnable {
	final ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery query;
	private final String file;
	private final int[] result;

	ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery$1(ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery query, String file,
			int[] result) {
		this.query = query;
		this.file = file;
		this.result = result;
	}

	public void run() {

		String title = FrameworkMessages.ZFExampleProjectCreationWizard_6;
		String message = NLS.bind(FrameworkMessages.ZFExampleProjectCreationWizard_7, file);
		// The order of these buttons must match the options array in queryOverwrite, since the
		// returned index is looked up there.
		String[] options = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };
		MessageDialog dialog = new MessageDialog(query.wizard.getShell(), title, null, message, MessageDialog.QUESTION, options, 0);
		// open() returns the index of the pressed button, or a negative value when the dialog is
		// closed without a choice.
		result[0] = dialog.open();
	}
}
