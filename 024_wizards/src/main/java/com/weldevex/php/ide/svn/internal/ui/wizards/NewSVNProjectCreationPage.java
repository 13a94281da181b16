/*
 * Builds the wizard page that collects the project name and location (from the base page), a
 * server, and the SVN URL with user name and password. Each edit of the URL text reruns
 * validatePage, which adds URL checks after the base checks and sets page completion. The Browse
 * button opens RepositorySelectionDialog and copies the chosen folder's or location's URL into the
 * field, which in turn triggers validation. updateData copies the widget values into the shared
 * SVNFieldData.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.svn.ui.SVNUIActivator;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.svn.ui.repository.model.RepositoryFolder;
import org.eclipse.team.svn.ui.repository.model.RepositoryLocation;
import org.weldevex.php.server.ui.ServersCombo;

/**
 * New SVN project creation wizard page.
 * 
 */
@SuppressWarnings("restriction")
public class NewSVNProjectCreationPage extends AbstractNewProjectCreationPage {

	private Text urlText;
	private Button browseButton;
	private Text userText;
	private Text passText;
	private SVNFieldData data;
	/**
	 * Created together with the widgets in createSVNConfigGroup; validatePage relies on it
	 * existing.
	 */
	URLVerifier urlVerifier;

	/**
	 * Listener on the URL field that recomputes completion on every modify event, so an empty or
	 * malformed URL keeps the page incomplete.
	 */
	Listener urlModifyListener = new Listener() {
		public void handleEvent(Event e) {
			boolean valid = validatePage();
			setPageComplete(valid);
		}
	};

	public NewSVNProjectCreationPage(IToolbarWizard wizard, SVNFieldData data) {
		super(Messages.NewSVNProjectCreationPage_0,
				Messages.NewSVNProjectCreationPage_1, SVNUIActivator
						.imageDescriptorFromPlugin(
								"com.weldevex.php.ide.svn.ui", "icons/newconnect.gif"), wizard); //$NON-NLS-1$ //$NON-NLS-2$
		this.data = data;
	}

	@Override
	protected void createPageContent(Composite parent) {
		// getComposite returns the container the base class built, so the server and SVN groups
		// are appended below its fields.
		super.createPageContent(parent);
		createServersGroup(ServersCombo.ALL_SERVERS_FILTER, getComposite());
		createSVNConfigGroup(getComposite());
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		getControl().setData(
				"org.eclipse.ui.help",
				"http://docs.example/help/content/creating_a_new_svn_project.htm?zs"); //$NON-NLS-1$ //$NON-NLS-2$
		getControl().addHelpListener(new HelpListener() {
			public void helpRequested(HelpEvent event) {
				Program.launch("http://docs.example/help/content/creating_a_new_svn_project.htm?zs"); //$NON-NLS-1$
			}
		});
	}

	private void createSVNConfigGroup(Composite parent) {
		// The URL row is a nested two-column grid with no side margin, so the text and the Browse
		// button line up with the other fields.
		newLabel(parent, Messages.NewSVNProjectCreationPage_3);
		Composite urlContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		urlContainer.setLayout(layout);
		urlContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		urlText = new Text(urlContainer, SWT.BORDER);
		urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		urlText.addListener(SWT.Modify, urlModifyListener);

		urlVerifier = new URLVerifier(Messages.NewSVNProjectCreationPage_3);

		browseButton = new Button(urlContainer, SWT.PUSH);
		browseButton.setText(Messages.NewSVNProjectCreationPage_4);
		browseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				handleBroweRepository();
			}
		});

		newLabel(parent, Messages.NewSVNProjectCreationPage_5);
		userText = new Text(parent, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		userText.setLayoutData(data);

		new Label(parent, SWT.NONE)
				.setText(Messages.NewSVNProjectCreationPage_6);
		passText = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		data = new GridData(GridData.FILL_HORIZONTAL);
		passText.setLayoutData(data);
	}

	/**
	 * Cancel or any other selection type leaves the URL untouched. setText fires the modify
	 * listener, so validation reruns.
	 */
	protected void handleBroweRepository() {
		RepositorySelectionDialog dialog = new RepositorySelectionDialog(
				getShell());
		if (dialog.open() == Window.OK) {
			Object selection = dialog.getSelection();
			if (selection != null && selection instanceof RepositoryFolder) {
				urlText.setText(((RepositoryFolder) selection)
						.getRepositoryResource().getUrl());
			}
			if (selection != null && selection instanceof RepositoryLocation) {
				urlText.setText(((RepositoryLocation) selection)
						.getRepositoryResource().getUrl());
			}
		}
	}

	/**
	 * Called by the wizard's performFinish before the creation operation runs. The text is copied
	 * untrimmed, although validation trims it.
	 */
	public void updateData() {
		data.setServer(serversCombo.getSelectedServer());
		data.setSvnURL(urlText.getText());
		data.setUserName(userText.getText());
		data.setPassword(passText.getText());

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Puts the cursor in the project name field each time the page is shown.
			projectNameField.setFocus();
		}
	}

	@Override
	protected boolean validatePage() {
		if (!super.validatePage()) {
			return false;
		}

		String urlFieldContents = urlText.getText().trim();
		// An empty URL is treated as a prompt, not an error: the error is cleared and a plain
		// message is shown.
		if (urlFieldContents.equals("")) //$NON-NLS-1$
		{
			setErrorMessage(null);
			setMessage(Messages.NewSVNProjectCreationPage_7);
			return false;
		}

		// A null message means the URL passed the verifier.
		String message = urlVerifier.getErrorMessageImpl(urlFieldContents);
		if (message != null) {
			setErrorMessage(message);
			return false;
		}

		return true;
	}
}
