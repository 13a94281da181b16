/*
 * Action helper wizard: shows the action helper creation page and the Zend template page, and adds
 * key "3", the helper base class name, to the parameters built by the parent.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.Map;

import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.wizards.page.ActionHelperCreationWizardPage;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkTemplatesWizardPage;

/**
 * Wizard for creating new Controller Action Helper files.
 *
 */
public class NewActionHelperWizard extends AbstractNewHelperWizard {

	private static final String ACTION_HELPER_BASE_CLASS = "Zend_Controller_Action_Helper_Abstract"; //$NON-NLS-1$

	@Override
	public void addPages() {
		// The parent casts this inherited field to AbstractHelperCreationWizardPage when building
		// parameters, so the page stored here must be of that type.
		phpFileCreationWizardPage = new ActionHelperCreationWizardPage(selection);
		addPage(phpFileCreationWizardPage);
		newPhpTemplatesWizardPage = new ZendFrameworkTemplatesWizardPage("New Zend Action Helper"); //$NON-NLS-1$
		addPage(newPhpTemplatesWizardPage);
	}

	@Override
	protected Map<String, String> getTemplateParameters() {
		Map<String, String> parameters = super.getTemplateParameters();
		parameters.put("3", ACTION_HELPER_BASE_CLASS); //$NON-NLS-1$

		return parameters;
	}

	@Override
	protected String getWizardTitle() {
		return FrameworkMessages.NewControllerActionHelperWizard_0;
	}
}
