package com.weldevex.php.ui.wizards.phpElementsWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the New PHP Class/Interface wizards: the source folder, the type name, its
 * supertypes (by name, found in the folder's project), the file, the namespace and the options.
 * A file that exists already gets the new type: added after its text, or in its place.
 */
public abstract class NewPHPTypePage extends WizardPage {

	/** Static switches, off. */
	public static boolean FLAG;
	public static boolean controlFlag;

	/** 1 for a class, 2 for an interface. */
	protected int elementKind = 1;
	/**
	 * Kept until a project of the folder is accessible; after that it is replaced by that
	 * project's version.
	 */
	protected PHPVersion phpVersion = PHPVersion.PHP5_3;
	protected IStatus containerStatus = new StatusInfo();
	protected IStatus fileStatus = new StatusInfo();
	protected IStatus superTypesStatus = new StatusInfo();
	protected IStatus typeNameStatus = new StatusInfo();
	protected IStatus interfaceStatus = new StatusInfo();
	/**
	 * getMostSevereStatus takes the worst of these six, so any new status field must be added
	 * there too.
	 */
	protected IStatus modifiersStatus = new StatusInfo();

	/**
	 * The folder from the selection. It also serves as the source folder before its field exists
	 * and after it is disposed.
	 */
	private String folder = ""; //$NON-NLS-1$
	private Text folderText;
	private Text typeNameText;
	private Text interfacesText;
	private Text fileText;
	private Button addToFileButton;
	private Text namespaceText;
	private Button[] options = new Button[0];
	private final List<IType> interfaces = new ArrayList<IType>();

	protected NewPHPTypePage(String pageName) {
		super(pageName);
	}

	/** Takes the source folder from the selected resource (its folder when a file). */
	public void setSelection(IStructuredSelection selection) {
		Object first = selection == null ? null : selection.getFirstElement();
		IResource r = first instanceof IResource ? (IResource) first
				: first instanceof IAdaptable ? ((IAdaptable) first).getAdapter(IResource.class) : null;
		if (r != null) {
			// A file gives its parent folder: a selected "/proj/src/a.php" gives "/proj/src".
			folder = (r.getType() == IResource.FILE ? r.getParent() : r).getFullPath().toString();
		}
	}

	public void createControl(Composite parent) {
		// Only the PHP version is read here. Subclasses build the controls and call this before
		// they test phpVersion.
		ensureProjectExists();
	}

	protected Text field(Composite parent, String label, String initial) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The text spans every column but the label's, so label and text fill exactly one row. The
		// parent must use a GridLayout.
		gd.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns - 1;
		text.setLayoutData(gd);
		text.setText(initial);
		// Every keystroke revalidates the whole page.
		text.addModifyListener(e -> validatePage());
		return text;
	}

	protected void createNameArea(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		folderText = field(c, "Source folder:", folder); //$NON-NLS-1$
	}

	protected void createTypeNameField(Composite parent, String kind) {
		typeNameText = field(parent, kind + " name:", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void createSuperInterfacesArea(Composite parent) {
		interfacesText = field(parent, elementKind == 2 ? "Extends:" : "Implements:", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		interfacesText.setToolTipText("Interface names, separated by commas"); //$NON-NLS-1$
	}

	protected void createFileArea(Composite parent) {
		fileText = field(parent, "File name:", ""); //$NON-NLS-1$ //$NON-NLS-2$
		fileText.setToolTipText("Empty: the type name with .php"); //$NON-NLS-1$
		new Label(parent, SWT.NONE);
		addToFileButton = new Button(parent, SWT.CHECK);
		addToFileButton.setText("If the file exists, add the type after its content"); //$NON-NLS-1$
		// Checked by default, so an existing file gets the type after its text unless the user
		// clears the box.
		addToFileButton.setSelection(true);
		GridData gd = new GridData();
		gd.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns - 1;
		addToFileButton.setLayoutData(gd);
	}

	protected void createNamespaceArea(Composite parent) {
		namespaceText = field(parent, "Namespace:", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void createOptionCheckboxes(Composite parent, String[] labels) {
		options = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			options[i] = new Button(parent, SWT.CHECK);
			options[i].setText(labels[i]);
			GridData gd = new GridData();
			// Each checkbox spans the full row, so the options stack one per line.
			gd.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns;
			options[i].setLayoutData(gd);
		}
	}

	private static String text(Text t, String fallback) {
		// Blanks around a name never count. A field that is not yet created, or is disposed, gives
		// the fallback.
		return t == null || t.isDisposed() ? fallback : t.getText().trim();
	}

	public String getFolderName() {
		return text(folderText, folder);
	}

	/** The first segment of a workspace path. */
	protected String getProjectName(String path) {
		Path p = new Path(path);
		// "/proj/src" gives "proj". An empty or root path gives "", which getProject turns into
		// null.
		return p.segmentCount() > 0 ? p.segment(0) : ""; //$NON-NLS-1$
	}

	protected IProject getProject() {
		String name = getProjectName(getFolderName());
		// A handle is returned for any name; callers test isAccessible to learn whether the
		// project exists and is open.
		return name.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	public String getTypeName() {
		return text(typeNameText, ""); //$NON-NLS-1$
	}

	/** The file name; the type name with .php when none is given. */
	public String getFileName() {
		String name = text(fileText, ""); //$NON-NLS-1$
		// With no type name and no file name the result is ".php".
		return name.isEmpty() ? getTypeName() + ".php" : name; //$NON-NLS-1$
	}

	public String getNamespace() {
		return text(namespaceText, ""); //$NON-NLS-1$
	}

	/** The comment of the new type; the page has none to offer. */
	public String getComment() {
		return ""; //$NON-NLS-1$
	}

	/** Whether the type goes into a file that exists already. */
	public boolean isCreateNewModule() {
		IFile file = getSourceModule();
		// True only when the file already exists in the workspace.
		return file != null && file.exists();
	}

	/** The file the type goes to; null without a folder. */
	public IFile getSourceModule() {
		String f = getFolderName();
		// && binds tighter than ||, so the result is null only for an empty or root folder. A
		// project path such as "/proj" still gives a file at the project root.
		if (f.isEmpty() || new Path(f).segmentCount() < 2 && getProject() == null) {
			return null;
		}
		// phpFileName adds ".php" only to a name without a dot: "Foo" becomes "Foo.php", while
		// "Foo.inc" stays as it is.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(f).append(NewPHPTypeWizard.phpFileName(getFileName())));
	}

	/** For an existing file: whether the type is added after its content (else it replaces it). */
	public boolean isOverwrite() {
		// A missing or disposed button counts as selected, the same as its default.
		return addToFileButton == null || addToFileButton.isDisposed() || addToFileButton.getSelection();
	}

	public PHPVersion getPhpVersion() {
		return phpVersion;
	}

	public boolean hasOption(int index) {
		// Indexes follow the labels given to createOptionCheckboxes; out-of-range ones read as
		// unselected.
		return index >= 0 && index < options.length;
	}

	public boolean isOptionSelected(int index) {
		return hasOption(index) && !options[index].isDisposed() && options[index].getSelection();
	}

	/** The interfaces named on the page that were found. */
	public List getInterfaces() {
		// This is the live list, cleared and refilled on every validation, so callers see later
		// changes.
		return interfaces;
	}

	/** Finds the type of the name in the project's modules; null if none. */
	protected static IType findType(IScriptProject project, String name) {
		// Only the last segment counts: "App\Model\User" matches the first type named "user" in
		// any module and any namespace, ignoring case.
		String simple = name.substring(name.lastIndexOf('\\') + 1);
		for (ISourceModule m : project.getSourceModules()) {
			// A module whose types cannot be read is skipped, so no type in it is ever found.
			try {
				for (IType t : m.getTypes()) {
					if (t.getElementName().equalsIgnoreCase(simple)) {
						return t;
					}
				}
			} catch (ModelException e) {
				// skip the module
			}
		}
		return null;
	}

	/** Finds the named interfaces in the project; an unknown name is an error. */
	protected void updateSuperInterfaces(IScriptProject project) {
		interfaces.clear();
		// Reset first so an earlier interface error does not linger. When several names are
		// unknown, only the last one is reported.
		superTypesStatus = new StatusInfo();
		// "A, , B" yields A and B; blank entries are skipped.
		for (String name : text(interfacesText, "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (name.trim().isEmpty()) {
				continue;
			}
			IType t = findType(project, name.trim());
			if (t == null) {
				superTypesStatus = StatusInfo.error("Interface '" + name.trim() + "' not found in the project"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				interfaces.add(t);
			}
		}
	}

	/** Reads the PHP version of the folder's project. */
	protected void ensureProjectExists() {
		IProject project = getProject();
		if (project != null && project.isAccessible()) {
			phpVersion = ProjectOptions.getPhpVersion(project);
		}
	}

	protected IStatus getMostSevereStatus() {
		return StatusUtil.getMostSevere(new IStatus[] { containerStatus, fileStatus, superTypesStatus, typeNameStatus,
				interfaceStatus, modifiersStatus });
	}

	protected void validatePage() {
		// Refreshed first, since the folder may now name another project.
		ensureProjectExists();
		IProject project = getProject();
		containerStatus = project == null || !project.isAccessible()
				? StatusInfo.error("Enter the folder of an open project") : new StatusInfo(); //$NON-NLS-1$
		String name = getTypeName();
		// ASCII letters, digits and underscores, not starting with a digit: "My_Class2" passes,
		// while "2Class" and "A\B" fail.
		typeNameStatus = name.matches("[A-Za-z_][A-Za-z0-9_]*") ? new StatusInfo() //$NON-NLS-1$
				: StatusInfo.error(name.isEmpty() ? "Enter a type name" : "'" + name + "' is not a valid type name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// An existing file is only information, so it never blocks Finish.
		fileStatus = isCreateNewModule() ? StatusInfo.info("The file exists; the type is added to it") : new StatusInfo(); //$NON-NLS-1$
		// Without an open project the interface list and its status keep their previous values;
		// the container error already blocks the page.
		if (project != null && project.isAccessible()) {
			updateSuperInterfaces(DLTKCore.create(project));
		}
		IStatus status = getMostSevereStatus();
		setPageComplete(!status.matches(IStatus.ERROR));
		setErrorMessage(status.matches(IStatus.ERROR) ? status.getMessage() : null);
		if (status.matches(IStatus.INFO) || status.matches(IStatus.WARNING)) {
			// Info and warning go to the message area with their icon. An error is shown through
			// setErrorMessage above.
			setMessage(status.getMessage(), status.matches(IStatus.INFO) ? INFORMATION : WARNING);
		}
	}
}
