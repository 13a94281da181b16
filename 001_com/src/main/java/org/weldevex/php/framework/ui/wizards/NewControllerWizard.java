/*
 * Controller wizard that pairs the controller creation page with the Zend template page and passes
 * the file name without its extension as template key "0".
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.HashMap;
import java.util.Map;

import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.wizards.page.ControllerCreationWizardPage;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkTemplatesWizardPage;

public class NewControllerWizard extends NewFormattableWizard {

	public NewControllerWizard() {
		setWindowTitle(FrameworkMessages.NewControllerWizard_title);
	}

	@Override
	public void addPages() {
		phpFileCreationWizardPage = new ControllerCreationWizardPage(selection);
		addPage(phpFileCreationWizardPage);
		newPhpTemplatesWizardPage = new ZendFrameworkTemplatesWizardPage("New Zend Controller"); //$NON-NLS-1$
		addPage(newPhpTemplatesWizardPage);
	}

	@Override
	protected Map<String, String> getTemplateParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		String fileName = phpFileCreationWizardPage.getFileName();
		// Cuts at the first dot: "IndexController.php" gives "IndexController"; a name with no dot
		// gives -1 here and substring throws.
		int dotPos = fileName.indexOf('.');
		String name = fileName.substring(0, dotPos);
		parameters.put("0", name); //$NON-NLS-1$

		return parameters;
	}
}
