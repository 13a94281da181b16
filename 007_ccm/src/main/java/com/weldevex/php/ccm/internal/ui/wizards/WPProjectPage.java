/*
 * Adds Windows Phone rules to the inherited project name and location page. The data object
 * receives only the name and location. validatePage adds name rules on top of the inherited
 * checks. No extra widgets are created, and only the default project name is prefilled.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.ProjectData;
import com.weldevex.php.ccm.core.wp.CSharpKeywords;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class WPProjectPage extends PlatformProjectPage {

	private ProjectData data;

	protected WPProjectPage(IToolbarWizard wizard, ProjectData data, IProject project) {
		// The page name and title share one message, and the description is passed for both
		// description slots.
		super(Messages.WPProjectPage_WizardTitle, Messages.WPProjectPage_WizardTitle,
				Messages.WPProjectPage_WizardDesc, Messages.WPProjectPage_WizardDesc,
				"icons/wizban/wp_wiz.png", wizard, project, null); //$NON-NLS-1$
		this.data = data;
		help = "com.weldevex.php.help.creating_windows_mobile_native_application"; //$NON-NLS-1$
	}

	@Override
	public void updateData() {
		data.setProjectName(getProjectName());
		data.setLocation(getLocationPath());
	}

	@Override
	protected boolean validatePage() {
		boolean result = super.validatePage();
		if (result) {
			// A null name fails with no message of its own.
			String projectName = getProjectName();
			if (projectName == null) {
				return false;
			}
			// Any dash is rejected, e.g. "my-app".
			if (projectName.indexOf('-') >= 0) {
				setErrorMessage(Messages.WPProjectPage_DashErrorMessage);
				return false;
			}
			// A leading digit is rejected, e.g. "2048game"; digits later in the name are allowed.
			if (projectName.matches("[0-9].*")) { //$NON-NLS-1$
				setErrorMessage(Messages.WPProjectPage_DigitErrorMessage);
				return false;
			}
			// The whole name is checked against CSharpKeywords.isKeyword.
			if (CSharpKeywords.isKeyword(projectName)) {
				setErrorMessage(Messages.WPProjectPage_KeywordErrorMessage);
				return false;
			}
		}
		return result;
	}

	@Override
	protected void createAdditionalContent(Composite parent) {
		return;
	}

	@Override
	protected void initFields() {
		// The default is the mobile name plus "_windowsphone". It still fails the checks above if
		// the mobile name has a dash or starts with a digit.
		projectNameField.setText(new StringBuilder(String.valueOf(mobileProject.getName())).append(
				"_windowsphone").toString()); //$NON-NLS-1$
	}
}
