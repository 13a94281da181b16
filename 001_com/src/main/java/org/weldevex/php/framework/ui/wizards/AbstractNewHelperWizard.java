/*
 * Base for helper-class wizards: it reads the prefix and helper name from the helper creation page
 * and maps them to template keys "0", "1" and "2", the last being the name with a lowercased first
 * letter; subclasses supply the title and the pages.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.HashMap;
import java.util.Map;

import org.weldevex.php.framework.ui.wizards.page.AbstractHelperCreationWizardPage;

/**
 * Base class for all helper class creation wizards.
 */
public abstract class AbstractNewHelperWizard extends NewFormattableWizard {

	public AbstractNewHelperWizard() {
		// getWizardTitle runs during construction, before subclass fields are set, so
		// implementations must not rely on instance state.
		setWindowTitle(getWizardTitle());
	}

	protected abstract String getWizardTitle();

	@Override
	protected Map<String, String> getTemplateParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		String prefix = ((AbstractHelperCreationWizardPage) phpFileCreationWizardPage)
				.getPrefix();
		String helper = ((AbstractHelperCreationWizardPage) phpFileCreationWizardPage)
				.getHelperName();
		parameters.put("0", prefix); //$NON-NLS-1$
		parameters.put("1", helper); //$NON-NLS-1$
		parameters.put("2", uncapitalize(helper)); //$NON-NLS-1$

		return parameters;
	}

	/**
	 * For example "FormatDate" becomes "formatDate"; an empty name makes substring(1) throw.
	 */
	private String uncapitalize(String string) {
		String end = string.substring(1);
		String start = string.substring(0, 1).toLowerCase();
		return start + end;
	}

}
