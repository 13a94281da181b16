package com.weldevex.php.refactoring.ui.utils;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Runs a refactoring through its wizard.
 */
public class RefactoringStarter {

	/**
	 * Saves the open editors when asked to (the refactoring reads the files), then opens the wizard of
	 * the refactoring.
	 *
	 * @return whether the refactoring was performed: false when the editors were not saved, the
	 *         wizard was cancelled or the refactoring's initial conditions failed
	 */
	public boolean activate(Refactoring refactoring, RefactoringWizard wizard, Shell parent, String dialogTitle,
			boolean mustSaveEditors) {
		// saveAllEditors(true) asks the user first and gives false when the save is cancelled.
		if (mustSaveEditors && !PlatformUI.getWorkbench().saveAllEditors(true)) {
			return false;
		}
		try {
			int result = new RefactoringWizardOpenOperation(wizard).run(parent, dialogTitle);
			// Any result other than cancel or a failed initial check counts as performed.
			return result != IDialogConstants.CANCEL_ID
					&& result != RefactoringWizardOpenOperation.INITIAL_CONDITION_CHECKING_FAILED;
		} catch (InterruptedException e) {
			// An interrupted check counts as not performed.
			return false;
		}
	}
}
