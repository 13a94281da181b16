/*
 * Model wizard that pairs the model creation page with the Zend template page, passing the file
 * name without extension as key "0" and that name minus its last capitalized word, lowercased, as
 * key "1".
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.HashMap;
import java.util.Map;

import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.wizards.page.ModelCreationWizardPage;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkTemplatesWizardPage;

public class NewModelWizard extends NewFormattableWizard {

	public NewModelWizard() {
		setWindowTitle(FrameworkMessages.NewModelWizard_0);
	}

	@Override
	public void addPages() {
		phpFileCreationWizardPage = new ModelCreationWizardPage(selection);
		addPage(phpFileCreationWizardPage);
		newPhpTemplatesWizardPage = new ZendFrameworkTemplatesWizardPage("New Zend Table"); //$NON-NLS-1$
		addPage(newPhpTemplatesWizardPage);
	}

	@Override
	protected Map<String, String> getTemplateParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		String fileName = phpFileCreationWizardPage.getFileName();
		int dotPos = fileName.indexOf('.');
		String name = fileName.substring(0, dotPos);
		parameters.put("0", name); //$NON-NLS-1$

		parameters.put("1", stripTrailingWord(name).toLowerCase()); //$NON-NLS-1$

		return parameters;
	}

	/**
	 * Scans from the last byte down to index 1 for an ASCII capital and cuts there: "UserTable"
	 * finds "T" at 4 and returns "User", later lowercased to "user"; "users" or "Users" has none
	 * after index 0 and is returned whole.
	 */
	private String stripTrailingWord(String name) {
		boolean found = false;
		byte[] bytes = name.getBytes();
		int end = bytes.length;
		for (int i = bytes.length - 1; !found && (i > 0);) {
			if (bytes[i] >= 'A' && bytes[i] <= 'Z') {
				found = true;
				end = i;
			} else {
				--i;
			}
		}

		return name.substring(0, end);
	}
}
