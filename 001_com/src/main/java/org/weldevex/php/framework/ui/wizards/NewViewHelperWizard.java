/*
 * View helper wizard that pairs the view helper creation page with the Zend template page and
 * builds keys "0" prefix, "1" helper name and "2" helper name with a lowercased first letter,
 * reading the page's fields directly.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.HashMap;
import java.util.Map;

import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.wizards.page.ViewHelperCreationWizardPage;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkTemplatesWizardPage;

public class NewViewHelperWizard extends NewFormattableWizard {

	public NewViewHelperWizard() {
		setWindowTitle(FrameworkMessages.NewViewHelperWizard_0);
	}

	@Override
	public void addPages() {
		phpFileCreationWizardPage = new ViewHelperCreationWizardPage(selection);
		addPage(phpFileCreationWizardPage);
		newPhpTemplatesWizardPage = new ZendFrameworkTemplatesWizardPage("New Zend View Helper"); //$NON-NLS-1$
		addPage(newPhpTemplatesWizardPage);
	}

	@Override
	protected Map<String, String> getTemplateParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		// The cast requires the creation page set in addPages.
		String prefix = ((ViewHelperCreationWizardPage) phpFileCreationWizardPage).prefix;
		String helper = ((ViewHelperCreationWizardPage) phpFileCreationWizardPage).helperName;
		parameters.put("0", prefix); //$NON-NLS-1$
		parameters.put("1", helper); //$NON-NLS-1$
		parameters.put("2", uncapitalize(helper)); //$NON-NLS-1$

		return parameters;
	}

	/**
	 * For example "FormatDate" becomes "formatDate"; an empty name makes substring(1) throw, and a
	 * null one throws as well.
	 */
	private String uncapitalize(String string) {
		String end = string.substring(1);
		String start = string.substring(0, 1).toLowerCase();
		return start + end;
	}
}
