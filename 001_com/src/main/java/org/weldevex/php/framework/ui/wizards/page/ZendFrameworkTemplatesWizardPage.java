/*
 * Template page for the new-file wizard that uses the PHP new-file template context and, instead
 * of saved preferences, preselects the template name passed at construction with templates
 * switched on.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.php.internal.ui.wizards.NewPhpTemplatesWizardPage;

public class ZendFrameworkTemplatesWizardPage extends NewPhpTemplatesWizardPage {

	private final String lastTemplateName;

	public ZendFrameworkTemplatesWizardPage(String lastTemplateName) {
		this.lastTemplateName = lastTemplateName;
	}

	@Override
	protected String getTemplateContextTypeId() {
		return "php_new_file_context";
	}

	@Override
	protected void loadLastSavedPreferences() {
		fLastSelectedTemplateName = lastTemplateName;
		fUseTemplateButton.setSelection(true);
		enableTemplates();
	}

}
