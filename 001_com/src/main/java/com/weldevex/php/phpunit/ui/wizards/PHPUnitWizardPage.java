/*
 * Base wizard page that collects a source folder, super class, class name and file name for a new
 * PHPUnit file, validates each through PHPUnitValidator and merges the results into one page
 * status. Field adapters call the on...Changed handlers, which run the matching validate method,
 * store its IStatus in a per-field member and pass all statuses to updateStatus. The most severe
 * status decides page completion and, while the page is visible, the status line message. The
 * source folder fixes the script project and its PHPUnitSearchEngine. When that engine is not
 * ready, a warning link appears; clicking it runs startSearch, which adds the PHPUnit container,
 * waits for indexing and then revalidates. Subclasses supply the default super class, the super
 * class browser, extra controls, the template name and the reaction to a folder change.
 */
package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.ui.ElementSelectionDialog;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.PHPUnitValidator;
import com.weldevex.php.phpunit.model.PhpUnitContainerInitializer;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.ui.OrgZendUiMessages;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.window.Window;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.ModelManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.LayoutUtil;
import org.eclipse.php.internal.ui.wizards.fields.Separator;
import org.eclipse.php.internal.ui.wizards.fields.StringButtonDialogField;
import org.eclipse.php.internal.ui.wizards.fields.StringDialogField;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.wst.xml.core.internal.document.NodeImpl;

/**
 * Common base page for the PHPUnit wizards.
 */
@SuppressWarnings("restriction")
public abstract class PHPUnitWizardPage extends WizardPage {

	/**
	 * Appended to the class name to form the default file name; for example, "FooTest" becomes
	 * "FooTest.php".
	 */
	private static final String PHP_EXTENSION = ".php";//$NON-NLS-1$
	/**
	 * ClassName field
	 */
	StringDialogField classNameField;
	// status of currently entered class name

	boolean classNameCustomized;
	/**
	 * Compared case-insensitively in validateClassName; a non-empty validated name that differs
	 * from it marks the class name as customized.
	 */
	String previousClassName;

	/**
	 * Result of the last validateClassName, one of the statuses merged by getStatuses.
	 */
	protected IStatus classNameStatus;

	/**
	 * Selected source folder
	 */
	IContainer sourceFolder;

	/**
	 * Script project of the current source folder, kept so that a new search engine is built only
	 * when the project actually changes.
	 */
	private IScriptProject scriptProject;

	/**
	 * Search engine for scriptProject. Its readiness drives the warning link and whether
	 * startSearch revalidates; it is null until a source folder with a project is set.
	 */
	private PHPUnitSearchEngine searchEngine;

	private StringButtonDialogField sourceFolderField;
	// status of currently enter source folder
	protected IStatus sourceFolderStatus;
	protected IStatus nameStatus;

	/**
	 * File name field
	 */
	private StringDialogField fileNameField;
	/**
	 * True once the file name differs from defaultFileName; while it is false, validateClassName
	 * overwrites the file field with the default.
	 */
	private boolean fileNameCustomized;
	/**
	 * Class name plus ".php", recomputed on each class name validation and used by
	 * validateFileName as the reference for customization.
	 */
	private String defaultFileName;
	// status of currently entered file name
	protected IStatus fileStatus;
	// warning icon
	Label warningIcon;
	// status of the search warning
	protected IStatus warningStatus;

	// warning link that starts the search
	Link warningLink;

	public PHPUnitWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Builds the four dialog fields and wires each to its adapter, which calls back into the
	 * page's handlers. Every status starts as an empty StatusInfo, so getStatuses never holds
	 * null. No controls exist yet; createControl places the fields in a grid later.
	 */
	public PHPUnitWizardPage(String pageName) {
		super(pageName);

		// Keeps updateStatus from writing to the status line until setVisible(true) is called.
		pageVisible = false;

		PHPUnitWizardPage$ContainerFieldAdapter sourceFolderAdapter = new PHPUnitWizardPage$ContainerFieldAdapter(
				this);
		// One adapter serves both as the button handler passed here and as the text listener set
		// below, so both browsing and editing reach the page.
		sourceFolderField = new StringButtonDialogField(sourceFolderAdapter);
		sourceFolderField.setDialogFieldListener(sourceFolderAdapter);
		sourceFolderField.setLabelText(getSourceFolderLabel());
		sourceFolderField.setButtonLabel(PHPUnitMessages.PHPUnitWizardPage_0);
		sourceFolderStatus = new StatusInfo();

		PHPUnitWizardPage$SuperClassFieldAdapter superClassAdapter = new PHPUnitWizardPage$SuperClassFieldAdapter(
				this);
		superClassField = new StringButtonDialogField(superClassAdapter);
		superClassField.setDialogFieldListener(superClassAdapter);
		superClassField.setLabelText(PHPUnitMessages.PHPUnitWizardPage_1);
		superClassField.setButtonLabel(PHPUnitMessages.PHPUnitWizardPage_2);
		superClassStatus = new StatusInfo();

		classNameField = new StringDialogField();
		classNameField.setDialogFieldListener(new PHPUnitWizardPage$ClassNameFieldAdapter(this));
		classNameStatus = new StatusInfo();
		classNameField.setLabelText(PHPUnitMessages.PHPUnitWizardPage_3);

		fileNameField = new StringDialogField();
		fileNameField.setDialogFieldListener(new PHPUnitWizardPage$FileNameFieldAdapter(this));
		fileStatus = new StatusInfo();
		fileNameField.setLabelText(PHPUnitMessages.PHPUnitWizardPage_4);

		warningStatus = new StatusInfo();

		nameStatus = new StatusInfo();
		// counter is static: each page built while PHPUnitElement.toggled is set increments it,
		// and any nonzero value switches several branches below.
		if (PHPUnitElement.toggled) {
			++counter;
		}
	}

	/**
	 * Initializes the PHPUnit container of the selected project and waits for
	 * the index to be ready.
	 */
	protected void startSearch() {
		// Requires a selected source folder; its project becomes the script project whose PHPUnit
		// container is added.
		final IScriptProject project = DLTKCore.create(sourceFolder
				.getProject());
		try {
			// Runs forked and cancelable in the wizard container with an indeterminate progress
			// bar (-1). If adding the container fails, the error is logged and the index wait
			// still happens.
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask(PHPUnitMessages.PHPUnitSearchEngine_Searching, -1);
					try {
						PhpUnitContainerInitializer.addContainerIfMissing(project);
					} catch (ModelException e) {
						PHPUnitPlugin.logError(e);
					}

					// Blocks the worker until indexing finishes, before the readiness check below.
					ModelManager.getModelManager().getIndexManager()
							.waitUntilReady();
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			PHPUnitPlugin.logError(e);
		} catch (InterruptedException e) {
			PHPUnitPlugin.logError(e);
		}

		// Revalidation happens only once the engine reports ready. validateSourceFolder also calls
		// updateWarning, which hides the link when no warning applies.
		if (searchEngine.isReady()) {
			// validate source folder again
			validateSourceFolder();
			// validate super class again
			validateSuperClass();
		}
	}

	/**
	 * Dialog to allow the selection of source folder
	 * 
	 * @return {@link IContainer}
	 */
	protected IContainer browseSourceFolder() {
		// Single-selection container dialog rooted at the workspace; its result holds workspace
		// paths.
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(
				getShell(), ResourcesPlugin.getWorkspace().getRoot(), false,
				OrgZendUiMessages.getString("NewPHPTypePage_selectNewSourceFolder")); //$NON-NLS-1$
		dialog.setHelpAvailable(false);
		dialog.setTitle(PHPUnitMessages.PHPUnitWizardPage_10);
		dialog.setMessage(PHPUnitMessages.PHPUnitWizardPage_11);
		if (dialog.open() == ContainerSelectionDialog.OK) {
			Object[] elements = dialog.getResult();
			// Only a single chosen path is used. Cancel or an empty result returns null, so
			// onSourceFolderBrowse leaves the folder unchanged.
			if (elements.length == 1) {
				IPath result = (IPath) elements[0];
				IResource container = ResourcesPlugin.getWorkspace().getRoot()
						.findMember(result);
				if (container instanceof IContainer) {
					IContainer containerToReturn = (IContainer) container;
					// The chosen path is shown in the field even when the member is neither a
					// folder nor a project, in which case null is returned.
					sourceFolderField.setText(containerToReturn.getFullPath()
							.toOSString());
					// Folders and projects are mapped to a source folder by PHPUnitValidator, and
					// that result is what the caller stores.
					if (containerToReturn.getType() == IResource.FOLDER)
						return PHPUnitValidator
								.getSourceFolderOfFolder(containerToReturn);
					else if (containerToReturn.getType() == IResource.PROJECT) {
						return PHPUnitValidator.getSourceFolderOfProject(containerToReturn);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Dialog to allow the selection of super class.
	 * @return {@link IType}
	 */
	protected abstract IType browseSuperClass();

	/**
	 * Lets the user choose the superclass among the types; null when none is chosen.
	 */
	protected IType chooseSuperClass(IType[] types) {
		// A null type array is shown as an empty list. Only an IType result is returned, so cancel
		// or any other kind of element yields null.
		ElementSelectionDialog dialog = new ElementSelectionDialog(getShell(), types == null ? new IType[0] : types);
		dialog.setTitle(PHPUnitMessages.PHPUnitWizardPage_1);
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IType) {
			return (IType) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Validates the class name and updates the default file name.
	 */
	protected void validateClassName() {
		IStatus status = null;
		StatusInfo state = new StatusInfo();

		String newText = getClassName();

		IProject project = (sourceFolder != null) ? sourceFolder.getProject()
				: null;
		// The validator returns the normalized name and records any problem in state; project is
		// null when no source folder is set.
		newText = PHPUnitValidator.validateClassName(newText, project, state);

		// For example, a previousClassName of "FooTest" and typed text "footest" count as
		// unchanged. Empty text is never customized unless counter is nonzero, which forces the
		// flag on.
		if (!newText.equals("") && !newText.equalsIgnoreCase(previousClassName)) { //$NON-NLS-1$
			classNameCustomized = true;
		} else {
			classNameCustomized = false;
			if (0 != counter) {
				classNameCustomized = true;
			}
		}
		status = state;

		classNameStatus = status;
		// The default file name follows the class name, so "BarTest" gives "BarTest.php"; a file
		// field the user has not customized is overwritten with it.
		defaultFileName = getClassName() != null ? getClassName() + PHP_EXTENSION : ""; //$NON-NLS-1$
		if (!fileNameCustomized) {
			if (fileNameField != null) {
				fileNameField.setText(defaultFileName);
			}
		}

		// update message
		updateStatus(getStatuses());
	}

	/**
	 * Revalidates only for its own field; the status is refreshed either way.
	 */
	void onClassNameChanged(DialogField fields) {
		if (fields == classNameField) {
			validateClassName();
		}
		updateStatus(getStatuses());
	}

	void onSourceFolderBrowse(DialogField fields) {
		// The local variable hides the field. A cancelled or unmatched browse returns null and
		// keeps the current folder.
		IContainer sourceFolder = browseSourceFolder();
		if (sourceFolder != null) {
			setSourceFolder(sourceFolder);
		}

	}

	protected void validateSourceFolder() {
		StatusInfo status = new StatusInfo();

		String newText = sourceFolderField.getText();
		// Resolves the typed path to a container, or null, and records problems in status.
		IContainer folder = PHPUnitValidator.validateSourceFolder(newText, true,
				status);
		// changed source folder
		if (sourceFolder != folder) {
			// The comparison is by reference and happens before reassignment, so
			// onSourceFolderChanged runs while sourceFolder still holds the old folder.
			onSourceFolderChanged();
		}

		sourceFolder = folder;
		sourceFolderStatus = status;
		if (sourceFolder != null) {
			IProject project = sourceFolder.getProject();
			if (project != null) {
				IScriptProject scriptProject = DLTKCore.create(project);
				// Same rule as setSourceFolder: a new search engine is created only when the
				// script project differs, so an existing engine is kept.
				if (this.scriptProject != scriptProject) {
					this.scriptProject = scriptProject;
					searchEngine = new PHPUnitSearchEngine(this.scriptProject);
				}
			}

		}

		// update search warning
		updateWarning();

		updateStatus(getStatuses());
	}

	/**
	 * Called from validateSourceFolder whenever the resolved folder differs from the stored one,
	 * before sourceFolder is updated.
	 */
	protected abstract void onSourceFolderChanged();

	void onSourceFolderFieldChanged(DialogField field) {
		if (field == sourceFolderField) {
			validateSourceFolder();
		}

		// update message
		updateStatus(getStatuses());
	}

	/**
	 * Adds a class name field to the given panel.
	 * 
	 * @param composite
	 *            the parent composite
	 * @param nColumns
	 *            number of columns in the grid panel
	 */
	protected void fillClassNameField(Composite composite, int nColumns) {
		// create the className field control
		classNameField.doFillIntoGrid(composite, nColumns - 1);
		// The text field spans nColumns-1 cells (label and text), and this empty cell fills the
		// last column, where the browse rows have a button.
		DialogField.createEmptySpace(composite);
		LayoutUtil.setWidthHint(classNameField.getTextControl(null),
				getFieldWidth());
	}

	/**
	 * source folder field
	 * 
	 * @param composite
	 *            the parent composite
	 * @param nColumns
	 *            number of columns in the grid panel
	 * 
	 */
	protected void fillSourceFolderField(Composite composite, int nColumns) {
		// Takes all nColumns cells: label, text and browse button.
		sourceFolderField.doFillIntoGrid(composite, nColumns);
		LayoutUtil.setWidthHint(sourceFolderField.getTextControl(null),
				getFieldWidth());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Dialog units must be initialized before the character-to-pixel conversions used by the
		// fill methods.
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns match the label, text and button layout of the browse fields; every fill
		// method is passed 3.
		composite.setLayout(new GridLayout(3, false));

		fillSourceFolderField(composite, 3);
		fillSuperClassField(composite, 3);
		createTypeControls(composite, 3);
		fillSeparator(composite, 3);
		fillClassNameField(composite, 3);
		fillFileNameField(composite, 3);
		fillWarningArea(composite, 3);
		setControl(composite);
		Dialog.applyDialogFont(composite);
		setInitialFocus();
		// Computes page completion once all fields are placed; the status line is not touched
		// until the page is visible.
		updateStatus(getStatuses());
	}

	/**
	 * Create controls for for derived class options.
	 * 
	 * @param composite
	 *            the parent composite
	 * @param nColumns
	 *            number of columns in the grid panel
	 */
	protected abstract void createTypeControls(Composite composite,
			int nColumns);

	/**
	 * Add file name field.
	 * 
	 * @param composite
	 * @param nColumns
	 */
	protected void fillFileNameField(Composite composite, int nColumns) {
		fileNameField.doFillIntoGrid(composite, nColumns - 1);
		// Fills the third column, as in fillClassNameField.
		DialogField.createEmptySpace(composite);
	}

	protected void fillWarningArea(Composite parent, int nColumns) {
		Composite container = new Composite(parent, SWT.NONE);
		// Spans the full row so the icon and the wrapped link get the page width.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				nColumns, 1));
		GridLayout gl = new GridLayout(2, false);
		// Zero margins line the icon and link up with the fields above.
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		container.setLayout(gl);

		warningIcon = new Label(container, SWT.INHERIT_NONE);
		warningIcon.setImage(JFaceResources
				.getImage(Dialog.DLG_IMG_MESSAGE_WARNING));
		warningIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false,
				1, 1));

		warningLink = new Link(container, SWT.WRAP);
		// Two empty lines give the wrapping link its height before updateWarning sets any text.
		warningLink.setText("\n\n");//$NON-NLS-1$
		warningLink.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clicking the link starts the container setup and index wait in startSearch.
				startSearch();
			}
		});

		GridData layoutData = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 1, 1);
		// A 60-character width hint lets SWT.WRAP break long warning text instead of widening the
		// page.
		layoutData.widthHint = convertWidthInCharsToPixels(60);
		warningLink.setLayoutData(layoutData);
		// Sets the initial text and visibility now that the widgets exist; before this point
		// updateWarning returns early.
		updateWarning();
	}

	/**
	 * Add a separator
	 * 
	 * @param composite
	 * @param nColumns
	 */
	protected void fillSeparator(Composite composite, int nColumns) {
		Separator separator = new Separator(SWT.SEPARATOR | SWT.HORIZONTAL);
		// The separator is given a height of one character line.
		separator.doFillIntoGrid(composite, nColumns,
				convertHeightInCharsToPixels(1));
	}

	/**
	 * Add super class option
	 * 
	 * @param composite
	 * @param nColumns
	 */
	protected void fillSuperClassField(Composite composite, int nColumns) {
		superClassField.doFillIntoGrid(composite, nColumns);
		LayoutUtil.setWidthHint(superClassField.getTextControl(null),
				getFieldWidth());

		// empty cell
		new Label(composite, SWT.NONE);

		// Second row: an empty cell, then a label under the text field showing the resolved super
		// class name, then an empty cell under the button.
		superClassNameLabel = new Label(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		superClassNameLabel.setLayoutData(gd);
		LayoutUtil.setWidthHint(superClassNameLabel, getFieldWidth());

		// empty cell
		new Label(composite, SWT.NONE);

		// Runs after the label exists so the resolved name is shown at once; validateSuperClass
		// skips the label while it is null.
		validateSuperClass();
	}

	/**
	 * @return the default super class name for derived wizard.
	 */
	protected abstract String getDefaultSuperClassName();

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	@Override
	public void dispose() {
		// Listeners are detached before disposal, so field changes during teardown no longer reach
		// the page's handlers.
		sourceFolderField.setDialogFieldListener(null);
		superClassField.setDialogFieldListener(null);
		classNameField.setDialogFieldListener(null);
		fileNameField.setDialogFieldListener(null);
		warningLink.dispose();
		warningIcon.dispose();
		super.dispose();
	}

	/**
	 * Validate file name
	 */
	protected void validateFileName() {
		String newText = getFileName();
		StatusInfo state = new StatusInfo();

		IContainer container = sourceFolder != null ? sourceFolder : null;
		// The validator returns the normalized name, checked against the source folder when one is
		// set.
		newText = PHPUnitValidator.validateFileName(newText, container, state);

		// A name that matches defaultFileName ignoring case, such as "FooTest.PHP" against
		// "FooTest.php", stays uncustomized, so later class name edits keep overwriting it. A
		// nonzero counter forces the flag on.
		if (!newText.equals("") && !newText.equalsIgnoreCase(defaultFileName)) { //$NON-NLS-1$
			fileNameCustomized = true;
		} else {
			fileNameCustomized = false;
			if (0 != counter) {
				fileNameCustomized = true;
			}
		}
		fileStatus = state;

		// update message
		updateStatus(getStatuses());
	}

	/**
	 * Called when the content of the <code>fileNameField</code> is changed
	 * 
	 * @param field
	 */
	final void onFileNameChanged(DialogField field) {
		if (field == fileNameField) {
			validateFileName();
		}
		updateStatus(getStatuses());
	}

	/**
	 * @return the class name
	 */
	public String getClassName() {
		// Trimmed, so surrounding spaces never reach validation or the default file name.
		return classNameField.getText().trim();
	}

	/**
	 * @return the GUI label of source folder
	 */
	protected String getSourceFolderLabel() {
		return PHPUnitMessages.PHPUnitWizardPage_15;
	}

	/**
	 * @return the file name
	 */
	public String getFileName() {
		return fileNameField.getText().trim();
	}

	/**
	 * @return the container of the selected element
	 */
	protected IContainer getContainerFromSelection(
			IStructuredSelection selection) {
		IContainer folderToReturn = null;
		if (selection != null && !selection.isEmpty()) {
			// Only the first selected element is used.
			Object selectedElement = selection.getFirstElement();
			if (selectedElement instanceof IModelElement) {
				// A model element is mapped to its resource; a null resource yields null.
				Object container = ((IModelElement) selectedElement)
						.getResource();
				// A resource that is not a container, such as a file, is replaced by its parent.
				if (container != null && !(container instanceof IContainer)) {
					container = ((IResource) container).getParent();
				}
				folderToReturn = (IContainer) container;
			} else if (selectedElement instanceof IResource) {
				Object container = ((IResource) selectedElement);
				if (container != null && !(container instanceof IContainer)) {
					container = ((IResource) container).getParent();
				}
				folderToReturn = (IContainer) container;
			}
		}
		return folderToReturn;
	}

	/**
	 * @return the selected type, or the selected source module
	 */
	protected IModelElement getTypeFromSelection(
			IStructuredSelection selection) {
		IModelElement type = null;
		int selectionOffset = -1;
		if (selection != null && !selection.isEmpty()) {
			Object selectedElement = selection.getFirstElement();

			// Elements of this node type are asked for an IModelElement adapter; while counter is
			// zero, the method then returns null.
			if (selectedElement instanceof NodeImpl) {
				if (selectedElement instanceof NodeImpl
						&& selectedElement instanceof IAdaptable) {
					IAdaptable adaptable = (IAdaptable) selectedElement;
					selectedElement = adaptable
							.getAdapter(IModelElement.class);
					if (0 == counter) {
						return type;
					}
				} else {
					return type;
				}
			}

			// For a source module, the method takes the type at the offset when the selection is
			// also a text selection; otherwise it takes the module's first declared type.
			if (selectedElement != null
					&& selectedElement instanceof ISourceModule) {
				if (selection instanceof ITextSelection) {
					selectionOffset = ((ITextSelection) selection).getOffset();
				}
				IType typeToSet = null;
				ISourceModule sourceModule = (ISourceModule) selectedElement;
				if (selectionOffset > -1) {
					typeToSet = PHPModelUtils.getCurrentType(sourceModule,
							selectionOffset);

				} else {
					IType[] containedTypes = null;

					try {
						containedTypes = sourceModule.getTypes();
					} catch (ModelException e) {
						PHPUnitPlugin.logError(e);
					}

					// A module without types, or one whose types could not be read, leaves
					// typeToSet null, so the module itself is returned.
					if (containedTypes != null && containedTypes.length >= 1) {
						typeToSet = containedTypes[0];
					}

				}

				if (typeToSet != null) {
					try {
						int flags = typeToSet.getFlags();
						// The picked type is kept only if it is neither an interface nor abstract
						// and the search engine does not report it as a test case. Otherwise, or
						// when there is no engine, the source module is returned.
						if (!PHPFlags.isInterface(flags)
								&& !PHPFlags.isAbstract(flags)) {
							if (searchEngine != null
									&& !searchEngine.isTestCase(typeToSet)) {
								type = typeToSet;
							}
						}
					} catch (ModelException e) {
						PHPUnitPlugin.logError(e);
					}
				}
				if (type == null) {
					type = sourceModule;
				}
			} else if (selectedElement instanceof IType) {
				// A directly selected type is returned without the flag or test-case checks.
				type = ((IType) selectedElement);
			} else if (selectedElement instanceof IFile) {
				// Plain files count only when PHPToolkitUtil accepts them as PHP; such a file is
				// turned into its model element.
				if (PHPToolkitUtil.isPhpFile((IFile) selectedElement)) {
					type = DLTKCore.create((IFile) (selectedElement));
				}
			}
		}

		return type;
	}

	/**
	 * @return Field width
	 */
	protected int getFieldWidth() {
		// Width of 40 average characters, shared by the text fields and the super class label.
		return convertWidthInCharsToPixels(40);
	}

	protected IStatus[] getStatuses() {
		// These statuses are merged by updateStatus; a status kept anywhere else does not affect
		// page completion.
		return new IStatus[] { sourceFolderStatus, warningStatus,
				classNameStatus, fileStatus, nameStatus, superClassStatus, };
	}

	/**
	 * @return the validated super class type, or <code>null</code>
	 */
	public IType getType() {
		// The type cached by validateSuperClass; it is null while the super class text does not
		// resolve.
		return type;
	}

	/**
	 * @return the super class name in the page
	 */
	public String getSuperClassName() {
		return superClassField.getText().trim();
	}

	/**
	 * @return the selected package container
	 */
	public IContainer getSourceFolder() {
		return sourceFolder;
	}

	/**
	 * @return the name of the selected source folder, or "" when none is selected
	 */
	public String getFolderName() {
		// Only the folder's own last segment, not its full path.
		return sourceFolder != null ? sourceFolder.getName() : ""; //$NON-NLS-1$
	}

	/**
	 * @return the PHPDoc package of the new file: the name of the source folder's project, or ""
	 */
	public String getPackageName() {
		return sourceFolder != null ? sourceFolder.getProject().getName() : ""; //$NON-NLS-1$
	}

	private void updateWarning() {
		// Does nothing until fillWarningArea has created the link, or once the link is disposed;
		// warningStatus then keeps its previous value.
		if (warningLink == null || warningLink.isDisposed()) {
			return;
		}
		String warningLinkText = null;
		String warningMessage = null;
		IContainer folder = getSourceFolder();
		if (folder != null) {
			IProject project = folder.getProject();
			// The warning appears only when a folder is selected and its search engine is not
			// ready; the message is formatted with the project name.
			if (!searchEngine.isReady()) {
				warningLinkText = PHPUnitMessages.PHPUnitWizardPage_16;
				warningMessage = MessageFormat
						.format(
								PHPUnitMessages.PHPUnitWizardPage_17,
								new String[] { project.getName() });
			}
		}

		StatusInfo status = new StatusInfo();
		if (warningLinkText != null) {
			status.setWarning(warningMessage);
			warningLink.setText(warningLinkText);
		}
		// When no warning applies, the status stays empty and the link and icon are hidden, which
		// removes the warning from the merged page status.
		updateWarningVisibility(warningLinkText != null);

		warningStatus = status;
		updateStatus(getStatuses());
	}

	/**
	 * Initializes page values.
	 * 
	 * @param selection
	 *            the selection containing initial values
	 */
	public Object initializeFromSelection(IStructuredSelection selection) {
		Object containerToReturn = null;
		// First tries a type or source module: the source folder is taken from its enclosing
		// script folder or project, and a type also prefills the class name with its own name.
		IModelElement type = getTypeFromSelection(selection);
		if (type != null) {
			updateFromElement(type);
			containerToReturn = type;
			if (type instanceof IType) {
				setClassName(((IType) type).getElementName());
			}
			// While counter is zero, this element is the result and the container of the selection
			// is not consulted.
			if (0 == counter) {
				updateStatus(getStatuses());
				return containerToReturn;
			}
		}

		// Otherwise, the selected container becomes the source folder, and setSuperClass(null)
		// fills the super class field with the subclass default.
		IContainer fFolder = getContainerFromSelection(selection);
		if (fFolder != null) {
			containerToReturn = fFolder;
			setSourceFolder(fFolder);
			setSuperClass((IType) null);
			if (0 != counter) {
				containerToReturn = null;
				sourceFolderField.setText(""); //$NON-NLS-1$
			}
		} else {
			// Without a usable container, the folder field is cleared and null is returned.
			containerToReturn = null;
			sourceFolderField.setText(""); //$NON-NLS-1$
		}

		updateStatus(getStatuses());
		return containerToReturn;
	}

	/**
	 * Sets the source folder from the script folder or project that contains
	 * the given element.
	 * 
	 * @param type
	 */
	protected void updateFromElement(IModelElement type) {
		IModelElement elementToProcess = type;
		if (type != null) {
			if (0 != counter) {
				// With a nonzero counter, the walk starts at the element's parent.
				elementToProcess = elementToProcess.getParent();
			}
			// walk up to the enclosing script folder or project
			while (!(elementToProcess instanceof IScriptFolder)
					&& !(elementToProcess instanceof IScriptProject)) {
				elementToProcess = elementToProcess.getParent();
			}

		}
		Object folderToReturn = null;
		// A script folder maps to its folder or project resource and a script project maps to its
		// project. A null element leaves null, which clears the source folder.
		if (elementToProcess instanceof IScriptFolder) {
			IResource container = ((IScriptFolder) elementToProcess)
					.getResource();
			if (container instanceof IFolder) {
				folderToReturn = (IFolder) container;
			}
			if (container instanceof IProject) {
				folderToReturn = (IProject) container;
			}
		}
		if (elementToProcess instanceof IScriptProject) {
			folderToReturn = ((IScriptProject) elementToProcess).getProject();
		}

		setSourceFolder((IContainer) folderToReturn);
	}

	/** 
	 * @param className the class name to set
	 */
	public void setClassName(String className) {
		classNameField.setText(className);
	}

	/**
	 * Sets the source folder and updates the model in order to add a new type
	 * 
	 * @param folder
	 */
	public void setSourceFolder(IContainer folder) {
		// The folder is stored before the field text is updated, and the search engine is replaced
		// only when the folder's script project changes.
		sourceFolder = folder;
		if (this.sourceFolder != null) {
			IProject project = sourceFolder.getProject();
			if (project != null) {
				IScriptProject scriptProject = DLTKCore.create(project);
				if (this.scriptProject != scriptProject) {
					this.scriptProject = scriptProject;
					searchEngine = new PHPUnitSearchEngine(this.scriptProject);
				}
			}

		}
		// A null folder empties the field; otherwise the full workspace path is shown in OS form.
		String str = (folder == null) ? "" : folder.getFullPath().toOSString(); //$NON-NLS-1$
		sourceFolderField.setText(str);
	}

	/**
	 * set the initial focus
	 */
	protected void setInitialFocus() {
		classNameField.setFocus();
	}

	/**
	 * Sets the super class, or the default super class when <code>null</code>.
	 * 
	 * @param superClass
	 */
	public void setSuperClass(IType superClass) {
		superClassField.setText((superClass != null) ? superClass
				.getElementName() : getDefaultSuperClassName());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Tracks visibility so that updateStatus writes to the status line only while the page is
		// shown, and refreshes the status line when the page becomes visible.
		pageVisible = visible;
		updateStatus(getStatuses());
	}

	private void updateWarningVisibility(final boolean visible) {
		// Display.getCurrent() is null off the UI thread, so callers must run on it. The change is
		// applied later through asyncExec using the final parameter.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				warningLink.setVisible(visible);
				warningIcon.setVisible(visible);
			}
		});
	}

	/**
	 * @param fields
	 */
	final void onSuperClassBrowse(DialogField fields) {
		// A null result from the subclass browser leaves the field unchanged; otherwise the type's
		// name is written into the field, which triggers revalidation through its listener.
		IType type = browseSuperClass();
		if (type != null) {
			setSuperClass(type);
		}
	}

	/**
	 * Validate current super class.
	 */
	protected void validateSuperClass() {
		StatusInfo state = new StatusInfo();
		Object value = type;

		// The cached type is reused only while its name still equals the field text. For example,
		// with the field set to "BaseTest" and a cached type named "OtherTest", the string
		// "BaseTest" is validated instead.
		if (type == null || !type.getElementName().equals(getSuperClassName())) {
			type = null;
			value = getSuperClassName();
		}
		// The validator returns the resolved type or null; the project comes from the source
		// folder when one is set.
		type = (IType) PHPUnitValidator.validateSuperClass(value,
				(sourceFolder != null) ? sourceFolder.getProject() : null, false,
				7, state);

		String name = (type != null) ? type.getElementName() : ""; //$NON-NLS-1$
		if (superClassNameLabel != null && !superClassNameLabel.isDisposed()) {
			superClassNameLabel.setText(name);
		}
		// state is stored by reference, so the error added below for an empty field still ends up
		// in superClassStatus.
		superClassStatus = state;

		if ("".equals(getSuperClassName())) {
			state.setError(PHPUnitMessages.PHPUnitWizardPage_20);
		}
		updateStatus(getStatuses());
	}

	/**
	 * @param fields
	 */
	final void onSuperClassChanged(DialogField fields) {
		validateSuperClass();
	}

	/**
	 * @return template type of current wizard page
	 */
	protected abstract String getTemplateName();

	/**
	 * @param status
	 */
	protected void updateStatus(IStatus status) {
		// Any ERROR-severity status prevents completion, while warnings such as the search warning
		// still allow it.
		setPageComplete(!status.matches(IStatus.ERROR));
		if (pageVisible) {
			StatusUtil.applyToStatusLine(this, status);
		}

	}

	/**
	 * @param status
	 */
	protected void updateStatus(IStatus[] status) {
		// The merged status is the most severe one, chosen by StatusUtil.getMostSevere.
		updateStatus(StatusUtil.getMostSevere(status));
	}

	/**
	 * Super class field
	 */
	protected StringButtonDialogField superClassField;

	/**
	 * Super class label
	 */
	private Label superClassNameLabel;

	/**
	 * Whether the page is visible
	 */
	private boolean pageVisible;

	/**
	 * Super class type
	 */
	private IType type;

	/**
	 * Super class status
	 */
	protected IStatus superClassStatus;

	/**
	 * Shared by every page: each page constructed while PHPUnitElement.toggled is set increments
	 * it, and nothing shown here resets it. A nonzero value changes each branch that tests it.
	 */
	public static int counter;
	
}
