/*
 * Wizard page that collects a Git repository URI, optional user and password, and a server, on top
 * of the project name and location from its base page. The URI comes from the combo: a repository
 * known to EGit's cache, a directory picked by browsing, or typed text. Each text change goes to
 * updateFields, which parses it into uri, fills the credential fields, locks the location for file
 * URIs and proposes a project name. checkPage then validates the URI by protocol, and validatePage
 * adds it to the base and target-folder checks. The eventDepth counter stops updateFields and
 * setURI from re-entering each other through the text changes they cause. updateData copies the
 * final values into the GitFieldData shared with the wizard.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.git.ui.GitUIActivator;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.egit.core.Activator;
import org.eclipse.egit.core.RepositoryUtil;
import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.egit.ui.internal.components.RepositorySelectionPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryCache;
import org.eclipse.jgit.transport.RemoteConfig;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.util.FS;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;
import org.weldevex.php.server.ui.ServersCombo;

public class NewGitProjectCreationPage extends AbstractNewProjectCreationPage {

	// flipped by the welcome page entry when the plug-in's flag is set
	public static boolean enabled;

	protected Text passText;
	protected Text userText;
	private URIish uri;
	/**
	 * Re-entrancy counter: updateFields and setURI act only when it is 1, so a combo or field
	 * change made inside one of them returns at once instead of re-parsing.
	 */
	private int eventDepth;
	private Button uriButton;
	/**
	 * Shared with the wizard, which hands the same instance to the creation operation; on this
	 * page only updateData writes to it.
	 */
	public GitFieldData data;
	private ComboViewer uriCombo;

	/**
	 * Combo entry whose name is both the shown label (through InputLabelProvider) and the value
	 * that setURISelection matches against.
	 */
	private class RepositoryInput {
		private String name;

		public RepositoryInput(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Marker entry: selecting it opens the directory dialog, and the modify listener ignores its
	 * label text.
	 */
	private class BrowserInput extends RepositoryInput {

		public BrowserInput(String name) {
			super(name);
		}

	}

	/**
	 * Only getText matters; elements other than RepositoryInput get a null label.
	 */
	public class InputLabelProvider implements ILabelProvider {

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof RepositoryInput) {
				return ((RepositoryInput) element).getName();
			}
			return null;
		}

	}

	/**
	 * Creates new page instance.
	 * 
	 * @param wizard
	 *            the usage wizard.
	 * @param data -
	 *            the required data.
	 * 
	 */
	public NewGitProjectCreationPage(IToolbarWizard wizard, GitFieldData data) {
		// Uses the default title and the import image from the git UI bundle.
		this(Messages.NewGitProjectCreationPage_0,
				Messages.NewGitProjectCreationPage_4,
				GitUIActivator
						.imageDescriptorFromPlugin(
								"com.weldevex.php.ide.git.ui", "icons/import_wiz.png"), //$NON-NLS-1$ 
				wizard, data);
	}

	/**
	 * Creates new page instance.
	 * 
	 * @param pageName
	 *            the page name
	 * @param title
	 *            the page title
	 * @param titleImage
	 *            the image for the wizard page
	 * @param wizard
	 *            the usage wizard.
	 * @param data
	 *            - required data.
	 */
	public NewGitProjectCreationPage(String pageName, String title,
			ImageDescriptor titleImage, IToolbarWizard wizard,
			GitFieldData data) {
		super(pageName, title, titleImage, wizard);
		this.data = data;
	}

	@Override
	protected void createPageContent(Composite parent) {

		// The base content comes first; createUriPanel must run before initWidgetValues, which
		// fills the uriCombo it creates.
		super.createPageContent(parent);

		createServersGroup(ServersCombo.ALL_SERVERS_FILTER, getComposite());

		createUriPanel(getComposite());
		initWidgetValues();
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// Help is wired twice: a context-help id on the control, and an F1 handler that opens the
		// same page in the system browser.
		getControl()
				.setData(
						"org.eclipse.ui.help", "http://docs.example/help/content/creating_a_new_git_project.htm?zs"); //$NON-NLS-1$ //$NON-NLS-2$
		getControl().addHelpListener(new HelpListener() {

			public void helpRequested(HelpEvent e) {
				Program.launch("http://docs.example/help/content/creating_a_new_git_project.htm?zs"); //$NON-NLS-1$
			}
		});
	}

	List<String> newValues = new ArrayList<String>();

	/**
	 * Rebuilds the whole combo input, in this order: EGit's cached repositories, browsed entries,
	 * then the browse marker. A cached repository appears as the decoded file URI of its .git
	 * directory's parent, so /home/u/proj/.git is listed as a file: URI of /home/u/proj.
	 */
	protected void initWidgetValues() {
		Repository[] repositories = Activator
				.getDefault().getRepositoryCache().getAllRepositories();
		List<RepositoryInput> repos = new ArrayList<NewGitProjectCreationPage.RepositoryInput>();
		
		if (repositories != null) {
			for (Repository repo : repositories) {
				try {
					// Decoding turns escapes such as %20 back into spaces, so the label reads like
					// the path on disk.
					repos.add(new RepositoryInput(URLDecoder.decode(repo
							.getDirectory().getParentFile().toURI().toString(),
							"UTF-8"))); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		for (String value : newValues) {
			repos.add(new RepositoryInput(value));
		}

		// The browse marker always goes last, after every real entry.
		repos.add(new BrowserInput(Messages.NewGitProjectCreationPage_1));

		// The input stays an ArrayList because setURISelection casts getInput back to that type.
		uriCombo.setInput(repos);

		updateLocation();
	}

	protected void createUriPanel(Composite parent) {
		createAuthenticationGroup(parent);
		createRepositoryLocationGroup(parent);
	}

	protected void createRepositoryLocationGroup(Composite parent) {
		newLabel(parent, Messages.RepositorySelectionPage_promptURI + ":"); //$NON-NLS-1$

		uriCombo = new ComboViewer(parent, SWT.NONE);
		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		uriCombo.getCombo().setLayoutData(gdata);
		uriCombo.getCombo().setFont(parent.getFont());
		uriCombo.setLabelProvider(new InputLabelProvider());
		uriCombo.setContentProvider(new ArrayContentProvider());

		uriCombo.getCombo().addModifyListener(new ModifyListener() {

			// Fires on every text change, including selecting an entry; the browse label is
			// skipped so it is never parsed as a URI.
			public void modifyText(ModifyEvent e) {
				String text = uriCombo.getCombo().getText();
				if (!Messages.NewGitProjectCreationPage_1.equals(text)) {
					updateFields(uriCombo.getCombo().getText());
					setPageComplete(validatePage());
				}
			}
		});

		uriCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			// Choosing the browse marker opens the directory dialog; any other selection only
			// triggers validation here, since the modify listener has already parsed the text.
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection select = (IStructuredSelection) event
						.getSelection();
				validatePage();
				if (!select.isEmpty()
						&& select.getFirstElement() instanceof BrowserInput) {
					handleBrowseURI();
				}

			}
		});

	}

	/**
	 * Chooses the dialog's start folder: the combo text if it is an existing path; otherwise, for
	 * a file-scheme URI, the path held in uri if it exists. Bad input is ignored, and EGit's
	 * default repository directory is the fallback. On OK the folder is stored, the combo rebuilt
	 * and that entry selected; on cancel the combo text is cleared.
	 */
	private void handleBrowseURI() {
		// Preselect the directory from the current combo text where possible
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		if (!this.uriCombo.getCombo().getText().equals(""))
			try {
				File testFile = new File(this.uriCombo.getCombo().getText());
				if (testFile.exists()) {
					dialog.setFilterPath(testFile.getPath());
				} else {
					// This could be a URI
					URIish testUri = new URIish(this.uriCombo.getCombo()
							.getText());
					if (testUri.getScheme() != null
							&& testUri.getScheme().equals(
									RepositorySelectionPage.Protocol.FILE
											.getDefaultScheme())) {
						testFile = new File(this.uri.getPath());
						// We were passed a URI to an
						// existing repo - show its
						// location.
						if (testFile.exists()) {
							dialog.setFilterPath(testFile.getPath());

						}
					}
				}
			} catch (IllegalArgumentException | URISyntaxException ex) {
				// We were passed an invalid filterPath
			}
		if ("".equals(dialog.getFilterPath())) //$NON-NLS-1$
			dialog.setFilterPath(RepositoryUtil.getDefaultRepositoryDir());
		String result = dialog.open();
		if (result != null) {
			newValues.add("file:///" + result); //$NON-NLS-1$
			// Rebuild before selecting, because setURISelection only searches the current input.
			initWidgetValues();
			setURISelection("file:///" + result); //$NON-NLS-1$
		} else {
			// Clearing the text fires the modify listener, which calls updateFields with an empty
			// string.
			uriCombo.getCombo().setText(""); //$NON-NLS-1$
		}

		// Parse and validate again with whatever text is now in the combo.
		updateFields(uriCombo.getCombo().getText());
		setPageComplete(validatePage());
	}

	/**
	 * Selects the first entry whose name equals location exactly; with no match the selection is
	 * left as it was.
	 */
	private void setURISelection(String location) {
		ArrayList<RepositoryInput> repos = (ArrayList<RepositoryInput>) uriCombo
				.getInput();
		for (RepositoryInput repo : repos) {
			String name = repo.getName();
			if (name != null && name.equals(location)) {
				uriCombo.setSelection(new StructuredSelection(repo));
				return;
			}
		}

	}

	/**
	 * SWT's Text.setText rejects null, so a missing user or password becomes an empty field.
	 */
	private void safeSet(Text text, String value) {
		text.setText(value != null ? value : ""); //$NON-NLS-1$
	}

	/**
	 * True unless a uriButton exists and is unchecked; with no button the URI is always treated as
	 * selected.
	 */
	private boolean isURISelected() {
		if (uriButton != null && !uriButton.getSelection()) {
			return false;
		}
		return true;
	}

	/**
	 * Writes u back into the combo text. The depth guard makes the modify listener's nested
	 * updateFields return without re-parsing, and setURI itself does nothing while updateFields is
	 * filling the user field.
	 */
	private void setURI(URIish u) {
		try {
			eventDepth++;
			if (eventDepth != 1)
				return;

			uri = u;
			uriCombo.getCombo().setText(uri.toString());
			if (checkPage())
				validatePage();
		} finally {
			eventDepth--;
		}
	}

	private void selectionIncomplete(final String errorMessage) {
		setErrorMessage(errorMessage);
		setPageComplete(false);
	}

	private void selectionComplete(final URIish u, final RemoteConfig rc) {
		setErrorMessage(null);
		setPageComplete(true);
	}

	private boolean checkPage() {
		if (isURISelected()) {
			assert uri != null;

			// Empty text leaves the page incomplete without an error and returns true, so
			// validatePage goes on and shows its prompt message.
			if (uriCombo.getCombo().getText().isEmpty()) {
				selectionIncomplete(null);
				return true;
			}

			if (uriCombo.getCombo().getText().endsWith(" ")) { //$NON-NLS-1$
				selectionIncomplete(Messages.RepositorySelectionPage_UriMustNotHaveTrailingSpacesMessage);
				return false;
			}

			try {
				URIish finalURI = new URIish(uriCombo.getCombo().getText()
						.trim());
				final String proto = finalURI.getScheme();
				// Every protocol needs a path.
				if (uri.getPath() == null) {
					selectionIncomplete(NLS
							.bind(Messages.RepositorySelectionPage_fieldRequired,
									unamp(Messages.RepositorySelectionPage_promptPath),
									proto));
					return false;
				}

				// Local URIs may not carry a host, user or password; only the first one found is
				// reported.
				if (RepositorySelectionPage.Protocol.FILE.handles(finalURI)) {
					String badField = null;
					if (uri.getHost() != null)
						badField = Messages.RepositorySelectionPage_promptHost;
					else if (uri.getUser() != null)
						badField = Messages.RepositorySelectionPage_promptUser;
					else if (uri.getPass() != null)
						badField = Messages.RepositorySelectionPage_promptPassword;
					if (badField != null) {
						selectionIncomplete(NLS
								.bind(Messages.RepositorySelectionPage_fieldNotSupported,
										unamp(badField), proto));
						return false;
					}

					// A relative path resolves against the current directory. The folder must
					// exist, and path + "/.git" must be a Git repository, so path /home/u/proj
					// needs /home/u/proj/.git.
					File d = FS.DETECTED.resolve(new File("."), //$NON-NLS-1$
							uri.getPath());
					if (!d.exists()) {
						selectionIncomplete(NLS.bind(
								Messages.RepositorySelectionPage_fileNotFound,
								d.getAbsolutePath()));
						return false;
					} else if (!RepositoryCache.FileKey
							.isGitRepository(
									new File(uri.getPath() + "/.git"), FS.DETECTED)) { //$NON-NLS-1$ 
						selectionIncomplete(Messages.NewGitProjectCreationPage_2);
						return false;
					}
				} else {
					// Remote URIs need a host.
					if (uri.getHost() == null) {
						selectionIncomplete(NLS
								.bind(Messages.RepositorySelectionPage_fieldRequired,
										unamp(Messages.RepositorySelectionPage_promptHost),
										proto));
						return false;
					}

					if (RepositorySelectionPage.Protocol.GIT.handles(finalURI)) {
						// Git does not support this type of authentication.
						String badField = null;
						if (uri.getUser() != null)
							badField = Messages.RepositorySelectionPage_promptUser;
						else if (uri.getPass() != null)
							badField = Messages.RepositorySelectionPage_promptPassword;
						if (badField != null) {
							selectionIncomplete(NLS
									.bind(Messages.RepositorySelectionPage_fieldNotSupported,
											unamp(badField), proto));
							return false;
						}
					}
				}

				selectionComplete(finalURI, null);
				return true;
			} catch (URISyntaxException e) {
				// Parse errors show their reason; any other exception is logged through EGit's UI
				// activator and shown as a generic internal error.
				selectionIncomplete(e.getReason());
				return false;
			} catch (Exception e) {
				org.eclipse.egit.ui.Activator.logError(NLS.bind(
						Messages.RepositorySelectionPage_errorValidating, this
								.getClass().getName()), e);
				selectionIncomplete(Messages.RepositorySelectionPage_internalError);
				return false;
			}
		}

		// With the URI option off, nothing is checked.
		return true;
	}

	/**
	 * Strips '&' mnemonic markers from field labels before putting them in messages, so "&Host"
	 * becomes "Host".
	 */
	private String unamp(final String s) {
		return s.replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private RepositorySelectionPage.Protocol getProtocol() {
		if (uri != null)
			return RepositorySelectionPage.Protocol.fromUri(uri);
		return null;
	}

	protected void createAuthenticationGroup(Composite parent) {
		newLabel(parent, Messages.RepositorySelectionPage_promptUser + ":"); //$NON-NLS-1$
		userText = new Text(parent, SWT.BORDER);
		userText.setLayoutData(createFieldGridData());
		userText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				handleUserNameChanged();
			}
		});

		newLabel(parent, Messages.RepositorySelectionPage_promptPassword + ":"); //$NON-NLS-1$
		passText = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		passText.setLayoutData(createFieldGridData());
		passText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				handlePasswordChanged();
			}
		});
	}

	/**
	 * Copies the typed user into the URI except for HTTP and HTTPS, where it stays only in the
	 * field and reaches data through updateData. Blank input removes the user, since nullString
	 * turns it into null.
	 */
	protected void handleUserNameChanged() {
		if (userText != null && uri != null) {
			final RepositorySelectionPage.Protocol protocol = getProtocol();
			if (protocol != RepositorySelectionPage.Protocol.HTTP
					&& protocol != RepositorySelectionPage.Protocol.HTTPS)
				setURI(uri.setUser(nullString(userText.getText())));
		}
	}

	protected void handlePasswordChanged() {
		if (userText != null && uri != null) {
			// The URI always gets a null password, so no typed password is written into the combo
			// text by setURI.
			setURI(uri.setPass(null));
		}
	}

	/**
	 * Credentials are editable when no protocol is known yet or when the protocol can
	 * authenticate.
	 */
	private void updateAuthGroup() {
		final RepositorySelectionPage.Protocol p = getProtocol();
		final boolean enable = p == null || p.canAuthenticate();
		this.passText.setEnabled(enable);
		this.userText.setEnabled(enable);
	}

	protected GridData createFieldGridData() {
		return new GridData(SWT.FILL, SWT.CENTER, true, false);
	}

	/**
	 * Trims and maps blank to null: "  bob " gives "bob", and "   " gives null.
	 */
	private String nullString(final String value) {
		if (value == null)
			return null;
		String v = value.trim();
		return v.isEmpty() ? null : v;
	}

	/**
	 * On a successful parse it fills the credential fields from the URI, stores uri and updates
	 * the credential group. A file URI puts its path into the location combo and disables it, and
	 * a non-empty proposed name replaces the project name. An unparsable text resets uri to an
	 * empty URIish, clears the credentials and re-enables the location. Finally it runs checkPage,
	 * and validatePage if that passes.
	 */
	public void updateFields(String text) {
		try {
			eventDepth++;
			if (eventDepth != 1)
				return;

			final URIish u = new URIish(text);
			safeSet(userText, u.getUser());
			safeSet(passText, u.getPass());
			this.uri = u;
			updateAuthGroup();
			if (RepositorySelectionPage.Protocol.FILE.getDefaultScheme()
					.equals(uri.getScheme())) {
				locationCombo.setText(uri.getPath());
				locationCombo.setEnabled(false);
			} else {
				locationCombo.setEnabled(true);
			}
			// A null or slash-only path gives "", so the user's typed name is kept.
			String projectName = getProjectNameFromRepoPath(uri.getPath());
			if (!projectName.isEmpty()){
				projectNameField.setText(projectName);
			}

		} catch (URISyntaxException e) {
			this.uri = new URIish();
			updateAuthGroup();
			locationCombo.setEnabled(true);
			userText.setText(""); //$NON-NLS-1$
			passText.setText(""); //$NON-NLS-1$
		} finally {
			eventDepth--;
		}

		if (checkPage())
			validatePage();
	}

	/**
	 * For example, "/home/u/my-app.git" splits into home, u, my-app.git and yields "my-app";
	 * "/srv/repo/" yields "repo" because split drops empty pieces. chomp removes ".git" only when
	 * it ends the segment.
	 */
	protected String getProjectNameFromRepoPath(String path) {
		String[] segments = StringUtils.split(path, '/');
		if (ArrayUtils.isEmpty(segments)) {
			return "";
		}
		String projectName = segments[segments.length - 1];
		projectName = StringUtils.chomp(projectName, ".git");
		return projectName;
	}

	/**
	 * Must run before the creation operation reads data. Server settings are copied only when the
	 * servers combo was built. Credentials are stored whenever the user field exists, even if both
	 * are empty; passText is created together with userText.
	 */
	public void updateData() {
		if (serversCombo != null){
			data.setServer(serversCombo.getSelectedServer());
			data.setUseDefaultServer(serversCombo.isUseDefaultServer());
		}
		data.setUri(this.uri);
		if (userText != null && userText.getText() != null) {
			data.setUserCredential(new UserPasswordCredentials(userText
					.getText(), passText.getText()));
		}
	}

	/**
	 * Checks run in order: base checks, then the target folder, then a non-empty URI, then
	 * checkPage. The folder location + "/" + name must be missing or empty; File.list gives null
	 * for a missing folder, which counts as empty. With location /ws and name foo, a non-empty
	 * /ws/foo is rejected. An empty URI sets a prompt message rather than an error.
	 */
	@Override
	protected boolean validatePage() {
		if (!super.validatePage()) {
			setPageComplete(false);
			return false;
		}
		String locationFieldContents = locationCombo.getText();

		String projectLocation = locationFieldContents + "/" + getProjectName(); //$NON-NLS-1$
		File projectLocationFile = new File(projectLocation);
		String[] files = projectLocationFile.list();
		if (!ArrayUtils.isEmpty(files)) {
			setErrorMessage(Messages.NewGitProjectCreationPage_3);
			return false;
		}
		if (uriCombo != null) {
			if (uriCombo.getCombo() == null
					|| uriCombo.getCombo().getText().trim().isEmpty()) {
				setMessage(Messages.NewGitProjectCreationPage_5);
				return false;
			}
			// the URI's own checks (a local repository that exists, the fields its protocol takes)
			if (!checkPage()) {
				return false;
			}
		}
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Puts focus on the project name each time the page is shown.
		if (visible){
			projectNameField.setFocus();
		}
	}

}
