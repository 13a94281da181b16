/*
 * Wizard page that picks a GitHub repository for a new PHP project, placing a repository combo,
 * refresh and create buttons and a clone URI field after the authentication group. Refresh and
 * create run jobs through the wizard container on the UI thread, call the GitHub service built
 * from the current user and password text, and refill the combo. The combo's items are repository
 * names, and each clone URL is stored as widget data under its name. Choosing an item copies its
 * URL into the URI field, and URI edits fill the user and project name fields and revalidate the
 * page. validatePage and updateData read the widgets back into the shared GitFieldData.
 */
package com.weldevex.php.ide.github.internal.ui.wizards;

import com.weldevex.php.ide.git.internal.ui.wizards.GitFieldData;
import com.weldevex.php.ide.git.internal.ui.wizards.NewGitProjectCreationPage;
import com.weldevex.php.ide.github.ui.utils.GitHubService;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.egit.github.core.Repository;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jgit.transport.URIish;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NewGitHubProjectCreationPage extends NewGitProjectCreationPage {

	private static final String GITHUB_COM = "github.com"; //$NON-NLS-1$

	private static final String GIT = "git"; //$NON-NLS-1$

	private static final String HTTPS = "https"; //$NON-NLS-1$

	// state counter shared with the plug-in's activator
	public static int stateCounter;

	/**
	 * Creates a repository named after the project, then refreshes the combo, selects the new
	 * entry and copies its clone URL. It touches widgets directly, which works because
	 * createRepository runs it without forking, so it stays on the UI thread.
	 */
	private class CreateRepositoryJob implements IRunnableWithProgress {
		String errorMsg = null;

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			monitor.beginTask(Messages.NewGitHubProjectCreationPage_4, 2);
			// Cleared on each run so a message from an earlier attempt is not reported again.
			errorMsg = null;

			GitHubService service = getGitHubService();
			monitor.worked(1);
			if (service != null) {
				try {
					// If createRepo throws, none of the list, selection or URI updates below
					// happen.
					Repository repo = service.createRepo(getProjectName(), null, null);
					/* update the repository list */
					updateRepositoryList();
					/* select the created repository */
					setSelection(repo);
					/* set the URI text */
					setURIText();
				} catch (IOException e) {
					// The exception text is returned by createRepository, and the create button's
					// listener shows it in an error dialog.
					errorMsg = e.getMessage();
					IDEUIActivator.logException(e, false);
				}
			} else {
				// A null service yields a fixed message rather than an exception, so the caller
				// still sees a failure.
				errorMsg = Messages.NewGitHubProjectCreationPage_5;
			}

			monitor.done();
		}

		String getErrorMessage() {
			return errorMsg;
		}
	}

	/**
	 * Replaces the combo's items with the user's repositories, storing each clone URL as data
	 * keyed by the repository name so setURIText and updateData can look it up from the displayed
	 * text.
	 */
	private class UpdateRepositoryListJob implements IRunnableWithProgress {
		private String errorMsg;

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			monitor.beginTask(Messages.NewGitHubProjectCreationPage_7, 10);

			// Assigns the shared service field, unlike CreateRepositoryJob, which keeps its
			// service in a local variable.
			service = getGitHubService();
			monitor.worked(5);
			List<Repository> repos = null;
			try {
				repos = service.getRepos();
			} catch (IOException e) {
				errorMsg = e.getMessage();
				// Returning here leaves the combo untouched and skips monitor.done;
				// updateRepositoryList then shows errorMsg in a dialog.
				return;
			}

			repositoryText.removeAll();
			// Two repositories with the same name share one data key, so the later clone URL
			// replaces the earlier one.
			for (Repository repo : repos) {
				String name = repo.getName();
				String cloneUrl = repo.getCloneUrl();
				repositoryText.add(name);
				repositoryText.setData(name, cloneUrl);
			}
			// Selecting programmatically raises no selection event, so callers call setURIText
			// themselves afterwards.
			repositoryText.select(0);

			monitor.done();
		}

		String getErrorMessage() {
			return errorMsg;
		}
	}

	/**
	 * Set by UpdateRepositoryListJob; other paths call getGitHubService directly.
	 */
	protected GitHubService service;
	/**
	 * Read-only combo of repository names, with each item's clone URL stored through setData under
	 * the item text.
	 */
	private Combo repositoryText;
	private Button createButton;
	private Button refreshButton;
	private Text uriText;

	public NewGitHubProjectCreationPage(IToolbarWizard wizard, GitFieldData data) {
		super(Messages.NewGitHubProjectCreationPage_0, Messages.NewGitHubProjectCreationPage_1, null, wizard, data);
	}

	@Override
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);
	}

	@Override
	public void createControl(Composite parent) {
		// Registers a help context value and a help listener that opens the same help page in the
		// system browser.
		super.createControl(parent);
		getControl().setData("org.eclipse.ui.help",
				"http://docs.example/help/studio/content/creating_a_new_github_project.htm?zs"); //$NON-NLS-1$
		getControl().addHelpListener(new HelpListener() {
			@Override
			public void helpRequested(HelpEvent event) {
				Program.launch("http://docs.example/help/studio/content/creating_a_new_github_project.htm?zs"); //$NON-NLS-1$
			}
		});
	}

	@Override
	protected void createUriPanel(Composite parent) {
		createAuthenticationGroup(parent);
		// The location group is built before enableRepositoryLocationGroup runs, so its buttons
		// exist and the initial enablement follows the current field contents.
		createRepositoryLocationGroup(parent);
		/* set location group enablement on startup */
		enableRepositoryLocationGroup();
	}

	protected void createRepositoryLocationGroup(Composite parent) {
		newLabel(parent, "Repository:"); //$NON-NLS-1$
		// Three-column container that keeps the combo and the refresh and create buttons in one
		// row with no gaps.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		repositoryText = new Combo(container, SWT.READ_ONLY);
		repositoryText.setLayoutData(createFieldGridData());
		repositoryText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				/* update the URI text */
				setURIText();
				/* update fields */
				updateFieldsBaseOnURI();
				/* refresh page complete message */
				setPageComplete(validatePage());
			}
		});

		// Refresh reloads the list and then copies the first repository's URL, because the reload
		// selects index 0.
		refreshButton = new Button(container, SWT.NONE);
		refreshButton.setText(Messages.NewGitHubProjectCreationPage_2);
		refreshButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				/* update repositories list */
				updateRepositoryList();
				/* update the URI text */
				setURIText();
				/* update fields */
				updateFieldsBaseOnURI();
				/* refresh page complete message */
				setPageComplete(validatePage());
			}
		});

		createButton = new Button(container, SWT.NONE);
		createButton.setText(Messages.NewGitHubProjectCreationPage_3);
		createButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A null result means the job succeeded and has already selected the new
				// repository and set the URI text; it also follows an exception that
				// createRepository has logged.
				String message = createRepository();
				if (message == null) {
					/* refresh page complete message */
					setPageComplete(validatePage());
				} else {
					MessageDialog.openError(getShell(), Messages.NewGitHubProjectCreationPage_9, message);
				}
			}
		});
		// Stays disabled until enableRepositoryLocationGroup sees a user, a password and a project
		// name.
		createButton.setEnabled(false);

		newLabel(parent, Messages.RepositorySelectionPage_promptURI + ":");//$NON-NLS-1$
		uriText = new Text(parent, SWT.BORDER);
		uriText.setLayoutData(createFieldGridData());
		// A URI typed by hand goes through the same field update and validation as a pick from the
		// combo.
		uriText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				/* update fields based on URI content */
				updateFieldsBaseOnURI();
				/* refresh page complete message */
				setPageComplete(validatePage());
			}
		});
	}

	/* update fields based on the repository URI text state */
	private void updateFieldsBaseOnURI() {
		String value = uriText.getText();
		try {
			URIish uri = new URIish(value);
			if (HTTPS.equals(uri.getScheme()) || GIT.equals(uri.getUser())) {
				String path = uri.getPath();

				/* update user field */
				String username = getGitHubUserFromRepoPath(path);
				// A path /owner/repo.git gives user owner. The user field is overwritten and the
				// password cleared only when the URI is not one of the listed clone URLs, so
				// picking one of the current user's own repositories keeps the credentials.
				if (username != null && !username.isEmpty()) {
					if (!isCurrentUserRepository(value)) {
						userText.setText(username);
						passText.setText(""); //$NON-NLS-1$
					}
				}
				// The project name comes from the inherited helper and is written only when
				// non-empty.
				String projectName = getProjectNameFromRepoPath(path);
				if (!projectName.isEmpty()) {
					projectNameField.setText(projectName);
				}
			}
		} catch (URISyntaxException e) {
			/* not valid URI */
		}
	}

	private String getGitHubUserFromRepoPath(String path) {
		// StringUtils.split drops empty segments, so a leading slash does not matter; a null or
		// empty path gives an empty array and thus an empty string.
		String[] segments = StringUtils.split(path, '/');
		return ArrayUtils.isEmpty(segments) ? "" : segments[0]; //$NON-NLS-1$
	}

	/* check if the repository URI is one of the repositories of current user */
	private boolean isCurrentUserRepository(String repository) {
		// Compares the full URI text exactly against the stored clone URLs, so a URL that differs
		// even by a suffix is not recognized.
		String[] items = repositoryText.getItems();
		if (!ArrayUtils.isEmpty(items)) {
			for (String item : items) {
				String data = (String) repositoryText.getData(item);
				if (repository.equals(data)) {
					return true;
				}
			}
			return false;
		}
		return false;

	}

	/* set the repository clone URL based on the selection */
	private void setURIText() {
		// With no selection, for example right after the combo is cleared, the URI field keeps its
		// current text.
		int index = repositoryText.getSelectionIndex();
		if (index < 0) {
			/* nothing selected */
			return;
		}
		String selection = repositoryText.getItem(index);
		String data = (String) repositoryText.getData(selection);
		// setText fires uriText's modify listener, so the fields are updated and the page
		// revalidated from here as well.
		uriText.setText(data);
	}

	protected String createRepository() {
		CreateRepositoryJob job = new CreateRepositoryJob();
		try {
			// fork=false runs the job on the UI thread, which its widget calls require;
			// cancelable=false hides the cancel button.
			getContainer().run(false, false, job);
			return job.getErrorMessage();
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
			IDEUIActivator.logException(e);
		}
		// After a logged exception, null is returned, which the create listener handles the same
		// as no error.
		return null;
	}

	/* set the new repository as selected in the combo box */
	protected void setSelection(Repository repo) {
		String repoName = repo.getName();
		String[] items = repositoryText.getItems();
		// i ends at the first item equal to the name, or at the item count when no item matches.
		int i = 0;
		for (String item : items) {
			if (item.equals(repoName)) {
				break;
			}
			i++;
		}
		repositoryText.select(i);
	}

	@Override
	protected void handleNameChanged() {
		/* update repository group enablement */
		enableRepositoryLocationGroup();
	}

	@Override
	protected boolean validatePage() {
		// The inherited result is saved but only applied at the end, after the GitHub-specific
		// checks, any of which can return false first.
		boolean result = super.validatePage();
		/* update the data and verify username and credentials */
		/* refresh data first, since validation is done against the data */
		super.updateData();

		if (data.getCredentials() != null) {
			String user = data.getCredentials().getUser();
			// An empty user sets an informational message rather than an error, but still fails
			// the page.
			if (user == null || user.isEmpty()) {
				setMessage(Messages.NewGitHubProjectCreationPage_8);
				return false;
			}
		}

		// The missing-repository message is shown only when the URI field is also empty; a typed
		// URI is enough even with no repository chosen.
		String repositoryMessage = null;
		// Null checks cover validation that runs before createRepositoryLocationGroup has built
		// the widgets.
		if (repositoryText != null) {
			if (repositoryText.getText() == null || repositoryText.getText().isEmpty()) {
				repositoryMessage = Messages.NewGitHubProjectCreationPage_10;
			}
		}

		/* verify uri */
		if (uriText != null) {
			String value = uriText.getText();
			if (value.isEmpty()) {
				setMessage(repositoryMessage);
				return false;
			}
			/* check whether URI Is valid */
			try {
				URIish uri = new URIish(value);
				/* check that the scheme is HTTPS or the user is git, and the host is GitHub */
				if (HTTPS.equals(uri.getScheme()) || GIT.equals(uri.getUser())) {
					// An http scheme with another user fails with the not-valid-GitHub message. An
					// https URI whose host is anything other than github.com fails the host check,
					// and the host must match exactly.
					if (!GITHUB_COM.equals(uri.getHost())) {
						setErrorMessage(Messages.NewGitHubProjectCreationPage_NotGithubMessage);
						return false;
					}
				} else {
					setErrorMessage(Messages.NewGitHubProjectCreationPage_NotValidGithubMessage);
					return false;
				}
			} catch (URISyntaxException e) {
				setErrorMessage(Messages.NewGitHubProjectCreationPage_NotValidURIMessage);
				return false;
			}
		}
		if (result) {
			// The error message is cleared only when every check and the inherited validation
			// pass; any message set earlier through setMessage stays.
			setErrorMessage(null);
			return true;
		}
		return false;
	}

	@Override
	protected void handleUserNameChanged() {
		super.handleUserNameChanged();
		/* remove all repositories */
		repositoryText.removeAll();
		repositoryText.setText(""); //$NON-NLS-1$

		/* refresh page complete status */
		enableRepositoryLocationGroup();
		setPageComplete(validatePage());
	}

	protected void handlePasswordChanged() {
		// Unlike a user change, a password change keeps the listed repositories.
		super.handlePasswordChanged();
		/* refresh repository location group status */
		enableRepositoryLocationGroup();
	}

	/* enable/disable refresh and create buttons */
	private void enableRepositoryLocationGroup() {
		// Guards against calls, such as a name change, that arrive before the buttons exist.
		boolean enabled = refreshButton != null && createButton != null;
		if (!enabled) {
			return;
		}

		// Refresh needs only a user name; create also needs a password and a non-empty project
		// name.
		if (userText != null && !userText.getText().isEmpty()) {
			refreshButton.setEnabled(true);
			if (passText != null && !passText.getText().isEmpty()) {
				String projectName = getProjectName();
				if (projectName != null && !"".equals(projectName)) { //$NON-NLS-1$
					createButton.setEnabled(true);
				} else {
					createButton.setEnabled(false);
				}
			} else {
				/* disable create */
				createButton.setEnabled(false);
			}
		} else {
			/* disable refresh and create */
			refreshButton.setEnabled(false);
			createButton.setEnabled(false);
		}
	}

	protected GitHubService getGitHubService() {
		// Passes the current field text on every call, so credential edits apply to the next
		// request.
		return GitHubService.getService(userText.getText(), passText.getText());
	}

	protected void updateRepositoryList() {
		UpdateRepositoryListJob job = new UpdateRepositoryListJob();
		try {
			// fork=false keeps the job on the UI thread, which its combo updates need; unlike
			// creation, this run can be cancelled.
			getContainer().run(false, true, job);
			if (job.getErrorMessage() != null) {
				MessageDialog.openError(getShell(), Messages.NewGitHubProjectCreationPage_9, job.getErrorMessage());
			}
			// Revalidates whether or not the fetch failed.
			setPageComplete(validatePage());
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
			IDEUIActivator.logException(e);
		}
	}

	protected void initWidgetValues() {
	}

	/**
	 * A public method to get the relevant data entered by the user
	 */
	@Override
	public void updateData() {
		String user = userText.getText();
		if (user != null) {
			try {
				URIish uri;
				// A selected combo entry takes precedence: its stored clone URL is used instead of
				// the URI field, so an edited URI is ignored while a repository is selected.
				if (!repositoryText.getText().isEmpty()) {
					uri = new URIish((String) repositoryText.getData(repositoryText.getText()));
				} else {
					uri = new URIish(uriText.getText());
				}
				data.setUri(uri);
				String pass = passText.getText();
				// Credentials are recorded with whatever password text is present, including an
				// empty one.
				data.setUserCredential(new UserPasswordCredentials(user, pass));
			} catch (URISyntaxException e) {
				// An unparsable URI is logged and leaves both the URI and the credentials in data
				// unchanged.
				IDEUIActivator.logException(e);
			}
		}
	}

}
