/*
 * Action-helper variant of the helper page: the fixed action-helper class prefix is both the
 * stored prefix and the prefix field's initial text. Files go to application/default/helpers, or
 * to application/helpers when the first is inaccessible.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.jface.viewers.ISelection;
import org.weldevex.php.framework.FrameworkMessages;

public class ActionHelperCreationWizardPage extends
		AbstractHelperCreationWizardPage {

	private static final String ACTION_HELPER_NAME = "Zend_Controller_Action_Helper";
	
	public ActionHelperCreationWizardPage(ISelection selection) {
		super(selection);
		// Gives prefix a value before createControl, which later overwrites it with the same
		// default text.
		setPrefix(ACTION_HELPER_NAME);
		setTitle(FrameworkMessages.NewControllerActionHelperWizard_0);
		setDescription(FrameworkMessages.NewControllerActionHelperWizard_1);
	}

	@Override
	protected String getDefaultHelperName() {
		return ACTION_HELPER_NAME;
	}

	@Override
	protected String getDefaultFolder() {
		return "application/default/helpers"; //$NON-NLS-1$
	}

	@Override
	protected String getFallbackFolder() {
		return "application/helpers"; //$NON-NLS-1$
	}

	@Override
	protected String getHelpContextId() {
		// A null id is passed straight to setHelp, so this page registers no specific help
		// context.
		return null;
	}
}
