/*
 * Builds the first page of the mobile wizard: a mobile project name, a checkbox that turns the
 * server section on or off, and that section's name, location and server combo from the base
 * class. Every text edit and checkbox toggle reruns validatePage, which sets page completion. When
 * the dialog leaves this page, updateData copies the widgets into the shared data, so the template
 * page sees the current flags. The getters turn the widget text into workspace handles and paths.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.weldevex.php.server.ui.ServersCombo;

public class ServerProjectPage extends AbstractNewProjectCreationPage {

	/**
	 * Returned by the name getters before their widgets exist.
	 */
	protected static final String EMPTY_STRING = ""; //$NON-NLS-1$

	protected static final String SAVED_LOCATION_ATTR = "OUTSIDE_LOCATION"; //$NON-NLS-1$

	protected MobileProjectData data;

	protected Text mobileProjectText;

	protected Button createServerCheckbox;

	protected ServerProjectPage(IToolbarWizard wizard, MobileProjectData data) {
		this(wizard, data, Messages.ServerProjectPage_PageName,
				Messages.ServerProjectPage_PageTitle,
				Messages.ServerProjectPage_Title,
				Messages.ServerProjectPage_Description, MobileUI
						.getImageDescriptor("icons/wizban/ccm_wiz.png")); //$NON-NLS-1$
	}

	protected ServerProjectPage(IToolbarWizard wizard, MobileProjectData data,
			String pageName, String title, String pageTitle,
			String description, ImageDescriptor img) {
		// The base class receives the wizard; setTitle below then replaces the title it set with
		// pageTitle.
		super(pageName, title, img, wizard);
		setDescription(description);
		setTitle(pageTitle);
		this.data = data;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		parent.addHelpListener(new HelpListener() {
			@Override
			public void helpRequested(HelpEvent arg0) {
				Program.launch("http://docs.example/help/content/creating_a_new_ccm_project.htm?zs"); //$NON-NLS-1$
			}
		});
		((WizardDialog) getContainer())
				.addPageChangingListener(new IPageChangingListener() {

					@Override
					public void handlePageChanging(PageChangingEvent event) {
						if (event.getCurrentPage() == ServerProjectPage.this) {
							updateData();
						}
					}
				});
	}

	/**
	 * Mobile is always on. Server fields are copied only when the checkbox is checked; otherwise
	 * their earlier values stay in data.
	 */
	public void updateData() {
		data.setCreateServer(createServerCheckbox.getSelection());
		data.setCreateMobile(true);
		data.setMobileProjectName(getMobileProjectName());
		if (createServerCheckbox.getSelection()) {
			data.setServer(serversCombo.getSelectedServer());
			data.setUseDefaultServer(serversCombo.isUseDefaultServer());
			data.setServerProjectName(getServerProjectName());
		}
	}

	protected void createPageContent(Composite parent) {
		Composite container = createComposite(parent);
		createMobileGroup(container);

		createServerCheckbox = new Button(container, SWT.CHECK);
		createServerCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 2, 1));
		createServerCheckbox.setText(Messages.ServerProjectPage_ServerGroup);
		createServerCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setServerSectionEnabled(createServerCheckbox.getSelection());
				setPageComplete(validatePage());
			}
		});
		// SWT's setSelection sends no selection event, so the server section simply starts
		// enabled, and the validatePage call below sets completion.
		createServerCheckbox.setSelection(true);

		Group serverGroup = new Group(container, SWT.NONE);
		serverGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				2, 1));
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		serverGroup.setLayout(layout);
		// Also creates projectNameField, locationCombo and serversCombo through the base class.
		createServerGroup(serverGroup);
		
		setPageComplete(validatePage());
	}

	/**
	 * Joins the location text and the server name, e.g. "/tmp/ws" and "api" give "/tmp/ws/api".
	 */
	public IPath getServerLocationPath() {
		String parentLocation = locationCombo.getText();
		return new Path(parentLocation).append(getServerProjectName());
	}

	/**
	 * The mobile project always goes directly under the workspace root.
	 */
	public IPath getMobileLocationPath() {
		IPath parentLocation = ResourcesPlugin.getWorkspace().getRoot()
				.getLocation();
		return parentLocation.append(getMobileProjectName());
	}
	
	/**
	 * Returns "" when the field has not been created, so the isEmpty checks do not hit a null.
	 */
	public String getServerProjectName() {
		return projectNameField != null ? projectNameField.getText()
				: EMPTY_STRING;
	}

	public String getMobileProjectName() {
		return mobileProjectText != null ? mobileProjectText.getText()
				: EMPTY_STRING;
	}
	
	public IProject getServerProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getServerProjectName());
	}

	public IProject getMobileProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getMobileProjectName());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			mobileProjectText.setFocus();
		}
	}

	/**
	 * Checks run in order and the first failure wins. An empty name sets only a message and no
	 * error. An existing mobile project is an error. The server checks apply only when the
	 * checkbox is on, e.g. both names "demo" gives SameProjectsMessage.
	 */
	protected boolean validatePage() {
		setErrorMessage(null);
		if (getMobileProjectName().isEmpty()) {
			setMessage(Messages.ServerProjectPage_MobileProjectNameMessage);
			return false;
		}
		IProject projectHandle = getMobileProjectHandle();
		if (projectHandle.exists()) {
			String message = MessageFormat.format(
					Messages.ServerProjectPage_ProjectExistsMessage,
					getMobileProjectName());
			setErrorMessage(message);
			return false;
		}
		if (createServerCheckbox.getSelection()) {
			if (getServerProjectName().isEmpty()) {
				setMessage(Messages.ServerProjectPage_ApigilityProjectNameMessage);
				return false;
			}
			String mobileProject = getMobileProjectName();
			String serverProject = getServerProjectName();
			// equals is case-sensitive, so "Demo" and "demo" pass.
			if (mobileProject.equals(serverProject)) {
				setErrorMessage(Messages.ServerProjectPage_SameProjectsMessage);
				return false;
			}
			if (!checkValidLocation(locationCombo.getText())) {
				return false;
			}
		}
		setMessage(Messages.ServerProjectPage_Description);
		return true;
	}

	protected void createMobileGroup(Composite container) {
		Group mobileGroup = new Group(container, SWT.NONE);
		mobileGroup.setText(Messages.ServerProjectPage_MobileGroup);
		mobileGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				2, 1));
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		mobileGroup.setLayout(layout);
		mobileProjectText = createTextWithLabel(
				Messages.ServerProjectPage_ProjectNameLabel, mobileGroup);
	}

	/**
	 * Puts the base page content in the container, then adds the server combo, offering all
	 * servers, to the base class's composite.
	 */
	protected void createServerGroup(Composite container) {
		super.createPageContent(container);
		createServersGroup(ServersCombo.ALL_SERVERS_FILTER, getComposite());
	}

	/**
	 * Each keystroke reruns validatePage through the modify listener.
	 */
	private Text createTextWithLabel(String label, Composite parent) {
		newLabel(parent, label);
		Text text = new Text(parent, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(data);
		text.setFont(parent.getFont());
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
		return text;
	}

	/**
	 * Disabling keeps the widgets' values; updateData ignores them while the checkbox is off.
	 */
	private void setServerSectionEnabled(boolean enabled) {
		projectNameField.setEnabled(enabled);
		locationCombo.setEnabled(enabled);
		serversCombo.setEnabled(enabled);
	}
}
