/*
 * Reuses the server-project page but shows only the server section (name, location and server
 * combo), without the mobile group or the create-server checkbox. The data is forced to
 * server-only, and validation checks only the project name and location.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;

public class RestfulApiProjectPage extends ServerProjectPage {

	protected RestfulApiProjectPage(IToolbarWizard wizard,
			MobileProjectData data) {
		super(wizard, data, Messages.RestfulApiProjectPage_Title,
				Messages.RestfulApiWizard_WizardTitle,
				Messages.RestfulApiProjectPage_PageTitle,
				Messages.RestfulApiProjectPage_PageDescription,
				MobileUI.getImageDescriptor("icons/wizban/apigility_wiz.png")); //$NON-NLS-1$
	}

	@Override
	public void setVisible(boolean visible) {
		// Skips ServerProjectPage.setVisible, which would focus mobileProjectText; that field is
		// never created on this page.
		getControl().setVisible(visible);
		if (visible) {
			projectNameField.setFocus();
		}
	}

	@Override
	public void updateData() {
		// Fixed flags; the template page filters its list by them.
		data.setCreateServer(true);
		data.setCreateMobile(false);
		data.setServer(serversCombo.getSelectedServer());
		data.setUseDefaultServer(serversCombo.isUseDefaultServer());
		data.setServerProjectName(getServerProjectName());
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		parent.addHelpListener(new HelpListener() {
			@Override
			public void helpRequested(HelpEvent event) {
				Program.launch("http://docs.example/help/content/creating_a_new_apigility_project.htm?zs"); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Does not call the parent's createPageContent, so createServerCheckbox and mobileProjectText
	 * stay null. This is why updateData and validatePage are overridden without reading them.
	 */
	protected void createPageContent(Composite parent) {
		super.createServerGroup(parent);
		setPageComplete(validatePage());
	}

	/**
	 * An empty name gives a prompt message rather than an error; the location check sets its own
	 * message when it fails.
	 */
	protected boolean validatePage() {
		setErrorMessage(null);
		if (getServerProjectName().isEmpty()) {
			setMessage(Messages.ServerProjectPage_ApigilityProjectNameMessage);
			return false;
		}
		if (!checkValidLocation(locationCombo.getText())) {
			return false;
		}
		setMessage(Messages.RestfulApiProjectPage_PageDescription);
		return true;
	}

}
