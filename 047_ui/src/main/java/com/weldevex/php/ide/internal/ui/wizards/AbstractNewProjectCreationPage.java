package com.weldevex.php.ide.internal.ui.wizards;

import java.io.File;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.weldevex.php.server.ui.ServersCombo;

/**
 * The page of a new project: its name and the folder in which it goes (the location, the workspace's
 * folder at first), under the wizard's toolbar area; subclasses add their fields, such as a server,
 * in label and field pairs.
 */
@SuppressWarnings("restriction")
public abstract class AbstractNewProjectCreationPage extends WizardPage {

	protected Text projectNameField;

	protected Combo locationCombo;

	protected ServersCombo serversCombo;

	/**
	 * Fills the toolbar area above this page's content.
	 */
	private final IToolbarWizard wizard;

	private Composite composite;

	public AbstractNewProjectCreationPage(String pageName, String title, ImageDescriptor titleImage,
			IToolbarWizard wizard) {
		super(pageName, title, titleImage);
		this.wizard = wizard;
	}

	/**
	 * The toolbar area, then the page's content; the page opens complete or not as its fields are, with
	 * no error shown yet.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(createLayout(1));
		// The toolbar is created before the content area, so it sits above it in the one-column
		// layout.
		wizard.createToolbarArea(comp, getName());
		Composite area = new Composite(comp, SWT.NONE);
		area.setLayout(createLayout(1));
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		createPageContent(area);
		setControl(comp);
		// Validation may set an error, for example for a name that is taken. Clearing it shows a
		// new page without an error until the user edits a field.
		setPageComplete(validatePage());
		setErrorMessage(null);
	}

	/**
	 * No margins, so nested composites line up with the page's own edges.
	 */
	private static GridLayout createLayout(int columns) {
		GridLayout layout = new GridLayout(columns, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		return layout;
	}

	/** The name and location fields, in a new composite of label and field pairs (getComposite()). */
	protected void createPageContent(Composite parent) {
		composite = createComposite(parent);
		newLabel(composite, Messages.AbstractNewProjectCreationPage_0);
		projectNameField = new Text(composite, SWT.BORDER);
		projectNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every edit revalidates. Subclasses that override handleNameChanged decide whether to
		// keep that.
		projectNameField.addModifyListener(e -> handleNameChanged());

		newLabel(composite, Messages.AbstractNewProjectCreationPage_1);
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(createLayout(2));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationCombo = new Combo(row, SWT.DROP_DOWN);
		locationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The default folder is filled in before the listener is added, so this first text
		// triggers no validation.
		updateLocation();
		locationCombo.addModifyListener(e -> setPageComplete(validatePage()));
		Button browse = new Button(row, SWT.PUSH);
		browse.setText(Messages.AbstractNewProjectCreationPage_2);
		browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			// The dialog starts in the folder typed so far.
			dialog.setFilterPath(locationCombo.getText());
			String folder = dialog.open();
			// Null means the dialog was cancelled, and the location stays as it was. A new text
			// fires the modify listener and revalidates.
			if (folder != null) {
				locationCombo.setText(folder);
			}
		}));
	}

	/** A composite of label and field pairs, filling the parent's width. */
	protected Composite createComposite(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(2, false));
		result.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return result;
	}

	/** A composite of one column that fills the parent, for further content below the fields. */
	protected Composite createWrapperComposite(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(createLayout(1));
		result.setLayoutData(new GridData(GridData.FILL_BOTH));
		return result;
	}

	/** The composite of the name and location fields. */
	protected Composite getComposite() {
		return composite;
	}

	protected Label newLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	/** A server label and combo of the servers that the filter accepts. */
	protected void createServersGroup(Predicate<Server> filter, Composite parent) {
		newLabel(parent, Messages.AbstractNewProjectCreationPage_3);
		serversCombo = new ServersCombo(parent, filter);
		serversCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/** An empty location becomes the workspace's folder. */
	protected void updateLocation() {
		// A location of only whitespace counts as empty.
		if (locationCombo.getText().trim().isEmpty()) {
			locationCombo.setText(Platform.getLocation().toOSString());
		}
	}

	protected void handleNameChanged() {
		setPageComplete(validatePage());
	}

	/**
	 * A name that the workspace accepts for a project it doesn't have yet, and a valid location; the
	 * page's message or error tells what is missing.
	 */
	protected boolean validatePage() {
		String name = getProjectName();
		// An empty name is not an error yet. The page shows a prompt and clears any earlier error.
		if (name.isEmpty()) {
			setErrorMessage(null);
			setMessage(Messages.AbstractNewProjectCreationPage_4);
			return false;
		}
		IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}
		// Checked by name in the workspace, whatever location is chosen.
		if (getProjectHandle().exists()) {
			setErrorMessage(Messages.AbstractNewProjectCreationPage_5);
			return false;
		}
		// checkValidLocation sets its own message or error.
		if (!checkValidLocation(locationCombo.getText())) {
			return false;
		}
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/** An absolute folder path; otherwise the page says what is wrong and this is false. */
	protected boolean checkValidLocation(String location) {
		if (location == null || location.trim().isEmpty()) {
			setErrorMessage(null);
			setMessage(Messages.AbstractNewProjectCreationPage_6);
			return false;
		}
		// The check is only on the path's form. A relative path such as "sites/demo" is refused,
		// and an absolute one need not exist.
		if (!new File(location.trim()).isAbsolute()) {
			setErrorMessage(Messages.AbstractNewProjectCreationPage_7);
			return false;
		}
		return true;
	}

	public String getProjectName() {
		// Empty before createControl makes the field, so validation can run at any time.
		return projectNameField == null ? "" : projectNameField.getText().trim(); //$NON-NLS-1$
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	/** The project's folder: the location joined with the project's name. */
	public IPath getLocationPath() {
		// For example, the location /home/ws and the name demo give /home/ws/demo.
		return new Path(locationCombo.getText().trim()).append(getProjectName());
	}
}
