package org.weldevex.php.framework.ui.wizards;

import org.eclipse.ui.dialogs.IOverwriteQuery;

class ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery
		implements IOverwriteQuery {
	final ZendFrameworkTemplatedProjectCreationWizard wizard;

	ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery(ZendFrameworkTemplatedProjectCreationWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Asks the user on the UI thread whether the given file may be
	 * overwritten.
	 */
	private int askOverwrite(final String file) {
		// index of the "No" option unless the dialog sets another answer
		final int[] result = new int[] { 1 };

		// syncExec blocks until the dialog closes, so result[0] holds the answer before it is
		// read.
		wizard.getShell().getDisplay().syncExec(new ZendFrameworkTemplatedProjectCreationWizard$ImportOverwriteQuery$1(this, file, result));
		return result[0];
	}

	public String queryOverwrite(String pathString) {

		String[] options = new String[] { "YES", "NO", "ALL", "CANCEL" };

		int returnVal = askOverwrite(pathString);

		// A negative index, such as from closing the dialog, is treated as cancelling the whole
		// import.
		if (returnVal < 0) {
			return "CANCEL";
		}
		return options[returnVal];
	}
}
