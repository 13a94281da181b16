/*
 * A wizard page collecting the project name, location and server for a new Apigility project. The
 * base class builds the name and location controls, and this page adds the server group and
 * validation. updateData copies the entries into the ProjectData shared with the wizard, and it
 * must run before that data is read.
 */
package com.weldevex.php.apigility.internal.ui.wizards;

import com.weldevex.php.apigility.ui.ApigilityUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.weldevex.php.server.ui.ServersCombo;

public class ApigilityProjectPage extends AbstractNewProjectCreationPage {

	protected static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Shared with the wizard and the creation operation; this page writes it only in updateData.
	 */
	protected ProjectData data;

	protected ApigilityProjectPage(IToolbarWizard wizard, ProjectData data) {
		super(Messages.ApigilityProjectPage_Title,
				Messages.ApigilityProjectPage_PageTitle, ApigilityUI.getImageDescriptor("icons/wizban/apigility_wiz.png"), wizard); //$NON-NLS-1$
		setTitle(Messages.ApigilityWizard_WizardTitle);
		setDescription(Messages.ApigilityProjectPage_PageDescription);
		this.data = data;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Sets the control's visibility directly; each time the page is shown, focus moves to the
		// project name field.
		getControl().setVisible(visible);

		if (visible) {
			projectNameField.setFocus();
		} 
	}
	
	public void updateData() {
		data.setServer(serversCombo.getSelectedServer());
		data.setUseDefaultServer(serversCombo.isUseDefaultServer());
		data.setProjectName(getProjectName());
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// A help request, such as pressing F1, opens the help page through Program.launch.
		parent.addHelpListener(new HelpListener() {
			
			@Override
			public void helpRequested(HelpEvent arg0) {
				Program.launch("http://help.example/studio/content/creating_a_new_apigility_project.htm?zs"); //$NON-NLS-1$
			}
		});
	}
	
	@Override
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);

		// The server group is created with the filter that offers all servers.
		createServersGroup(ServersCombo.ALL_SERVERS_FILTER, getComposite());

		// Completeness is computed once the controls exist; with an empty name the page starts
		// incomplete and shows the name prompt.
		setPageComplete(validatePage());
	}

	protected boolean validatePage() {
		// Clears any earlier error, so an error only shows if checkValidLocation sets one; an
		// empty name gives a prompt, not an error.
		setErrorMessage(null);
		// Project Name
		if (getProjectName().isEmpty()) {
			setMessage(Messages.ApigilityProjectPage_ApigilityProjectNameMessage);
			return false;
		}

		// A failed location check returns before the description message is restored.
		if (!checkValidLocation(locationCombo.getText())) {
			return false;
		}

		setMessage(Messages.ApigilityProjectPage_PageDescription);
		return true;
	}
}
