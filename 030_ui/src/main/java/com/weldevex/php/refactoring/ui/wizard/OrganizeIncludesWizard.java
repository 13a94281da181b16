package com.weldevex.php.refactoring.ui.wizard;

import com.weldevex.php.refactoring.ui.PHPRefactoringUIMessages;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

/**
 * The wizard of organize includes: it asks nothing, and shows the changes to the includes.
 */
public class OrganizeIncludesWizard extends RefactoringWizard {

	public OrganizeIncludesWizard(Refactoring refactoring) {
		// The refactoring runs in a dialog, and the preview opens with its first node expanded.
		super(refactoring, DIALOG_BASED_USER_INTERFACE | PREVIEW_EXPAND_FIRST_NODE);
		setDefaultPageTitle(PHPRefactoringUIMessages.getString("OrganizeIncludesWizard.title")); //$NON-NLS-1$
	}

	/**
	 * With no input pages, the wizard goes straight to the preview.
	 */
	@Override
	protected void addUserInputPages() {
	}
}
