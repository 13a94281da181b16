/*
 * Builds a wizard page that picks a remote folder as a checkout source and a local location to
 * place it. Text in the source combo goes through setSourcePath, which turns a remote path into a
 * UniFilePlus held in sourceFile; validateSourceGroup, determinePageCompletion and getSourceName
 * all read that field. A checkbox switches between the workspace location and a user-chosen
 * directory, and validateLocation keeps locationPath in step, so saveAndGetLocation returns null
 * for the default. Messages go to an RSE message line, and those set before createControl builds
 * it are held in pending fields and replayed.
 */
package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.ui.RemoteUiPlugin;
import com.weldevex.php.remote.utilities.FileSystemStructureProvider;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.UniFilePlus;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFolderAction;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.SystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.WizardResourceImportPage;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.progress.UIJob;

public class CheckoutAsMainPage extends WizardResourceImportPage {

	public static int controlFlag;

	private static final String IMPORT_ICON_PATH = "icons/full/wizban/import_wiz.gif"; //$NON-NLS-1$

	private IHost host;


	private IWorkbenchPart workbenchPart;

	/**
	 * Holds the resolved source as a UniFilePlus, or null when the combo text did not resolve to
	 * an existing remote file; setSourcePath is the only method here that assigns it.
	 */
	private Object sourceFile = null;

	private String helpContext;

	private Composite mainComposite;
	
	private SystemMessageLine messageLine;
	/**
	 * The four pending fields keep messages set while messageLine is still null; createControl
	 * replays them once the line exists.
	 */
	private SystemMessage pendingInfoMessage;
	private SystemMessage pendingErrorMessage;
	private String pendingInfoText;
	private String pendingErrorText;
	protected Composite sourceGroup;
	protected Combo sourceCombo;
	protected Button overwriteButton;
	protected Button remoteBrowseButton;
	
	private QueryAllJob queryJob;
	
	/**
	 * Cleared by setSourcePath whenever a new non-empty source path is applied.
	 */
	private MinimizedFileSystemElement selectedElement;
	
	protected Object selection = null;

	/**
	 * Set when restoreWidgetValues selects a stored source, so createControl leaves focus alone
	 * instead of moving it to the source combo.
	 */
	protected boolean sourceSelected = false;

	/**
	 * Dialog-settings keys for the source history, the overwrite checkbox and the location
	 * history, read in restoreWidgetValues and written in saveWidgetValues.
	 */
	private static final String SOURCE_NAMES_KEY = "CheckoutAsMainPage.STORE_SOURCE_NAMES_ID";
	private static final String OVERWRITE_EXISTING_KEY = "CheckoutAsMainPage.STORE_OVERWRITE_EXISTING_RESOURCES_ID";
	private static final String PREVIOUS_LOCATIONS_KEY = "CheckoutAsMainPage.STORE_PREVIOUS_LOCATIONS";

	/**
	 * The page starts with an empty selection; the host is kept only as the default connection for
	 * the remote folder browser.
	 */
	public CheckoutAsMainPage(IWorkbenchPart workbenchPart, IHost host) {
		super("SelectRemoteResource", new StructuredSelection());
		this.host = host;
		this.workbenchPart = workbenchPart;
	}

	/**
	 * Each new button adds one column to the parent's GridLayout, so buttons line up in a single
	 * row, and the id is stored as the button's data for later lookup.
	 */
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		((GridLayout) parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.PUSH);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.setData(new Integer(id));
		button.setText(label);
		// A default button also takes focus, and becomes the shell default only when the parent
		// has a shell.
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
			button.setFocus();
		}

		return button;
	}

	/**
	 * The message line is created after the work area and below it, so any message set during
	 * widget restore and validation is buffered and replayed here.
	 */
	public void createControl(Composite parent) {
		
		mainComposite = new Composite(parent, SWT.NULL);
		mainComposite.setLayout(new GridLayout(1, false));
		mainComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
			
	
		initializeDialogUnits(mainComposite);

		Composite workArea = new Composite(mainComposite, SWT.NULL);

		GridLayout layout = new GridLayout();
		workArea.setLayout(layout);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);

		workArea.setLayoutData(gridData);
		Point workSize = workArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		workArea.setSize(workSize);
		workArea.setFont(mainComposite.getFont());

		createSourceGroup(workArea);
		createLocationOptions(workArea);
		createOptionsGroup(workArea);

		// Restoring history may call setSourcePath, so sourceFile is resolved before page
		// completion is computed.
		restoreWidgetValues();
		updateWidgetEnablements();
		setPageComplete(determinePageCompletion());
		// With no message line yet, this stores null as the pending error text, so no error is
		// replayed from this call.
		setErrorMessage(null); // should not initially have error message

		setControl(workArea);
		
		
        messageLine = new SystemMessageLine(mainComposite);
        messageLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        if (pendingInfoMessage != null)  setSystemMessage(pendingInfoMessage);
        if (pendingErrorMessage != null) setSystemErrorMessage(pendingErrorMessage);
        if (pendingInfoText != null)     setMessage(pendingInfoText);
        if (pendingErrorText != null)    setErrorMessage(pendingErrorText);

		// Runs again after the message line exists, so the "no source" prompt appears in the line
		// itself.
		validateSourceGroup();
		if (!sourceSelected) {
			sourceCombo.setFocus();
		}

		// Hook up all help
		SystemWidgetHelpers.setWizardPageMnemonics(mainComposite);
		if (helpContext != null) {
			SystemWidgetHelpers.setHelp(mainComposite, helpContext);
		}
		
		
		// Replaces the earlier work-area control, so the page control includes the message line.
		setControl(mainComposite);
		setTitle(Messages.CheckoutAsMainPage_6);

		setDescription(Messages.CheckoutAsMainPage_7);

		setImageDescriptor(RemoteUiPlugin.imageDescriptorFromPlugin("com.weldevex.php.remote.ui",
				IMPORT_ICON_PATH));		
	}

	protected void createOptionsGroupButtons(Group optionsGroup) {
		overwriteButton = SystemWidgetHelpers.createCheckBox(optionsGroup, 1, 
				null, 
				Messages.CheckoutAsMainPage_20, 
				Messages.CheckoutAsMainPage_21);
	}

	/**
	 * True means the workspace location is used and locationPath stays null; the checkbox in
	 * createLocationOptions flips it.
	 */
	boolean useDefaultLocation = true;
	Label locationLabel;
	Combo locationCombo;
	Button browseLocationButton;
	private void createLocationOptions(Composite composite) {

		// Toggling the checkbox enables the location widgets only for a custom location, rewrites
		// the combo text and clears the error when going back to the default.
		final Button button = new Button(composite, SWT.CHECK | SWT.RIGHT);
		button.setText(Messages.CheckoutAsMainPage_8);
		button.setSelection(useDefaultLocation);
		// The location widgets start disabled while the default location is in use.
		createLocationGroup(composite, !useDefaultLocation);

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				useDefaultLocation = button.getSelection();
				browseLocationButton.setEnabled(!useDefaultLocation);
				locationCombo.setEnabled(!useDefaultLocation);
				locationLabel.setEnabled(!useDefaultLocation);
				updateLocationText(true);
				setErrorMessage(useDefaultLocation ? null : validateLocation());
				setPageComplete(determinePageCompletion());
			}
		});

		Dialog.applyDialogFont(composite);
	}
	
	/**
	 * Null stands for the default location; otherwise it holds the text of the location combo, and
	 * saveAndGetLocation returns it.
	 */
	private String locationPath;
	
	/**
	 * Refreshes locationPath as a side effect and returns an error text or null, e.g. an empty
	 * combo with a custom location yields the "empty location" message and makes isOptionsValid
	 * false.
	 */
	final String  validateLocation() {
		if (useDefaultLocation) {
			locationPath = null;
			return null;
		}
		locationPath = locationCombo.getText();
		if (locationPath.equals("")) //$NON-NLS-1$
			return Messages.CheckoutAsMainPage_9; 
		// An empty Path is used only to reach isValidPath, which checks the combo text as a path
		// string.
		IPath path = new Path(""); //$NON-NLS-1$
		if (!path.isValidPath(locationPath))
			return Messages.CheckoutAsMainPage_10; 
		return null;
	}
	
	/**
	 * Creates the label, combo and browse button for the checkout location.
	 */
	private Composite createLocationGroup(Composite composite, boolean enabled) {		
		final Composite workArea = new Composite(composite, SWT.NONE);
		workArea.setLayout(new GridLayout(3, false));
		workArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		locationLabel = new Label(workArea, SWT.NONE);
		locationLabel.setText(Messages.CheckoutAsMainPage_11); 
		locationLabel.setEnabled(enabled);
		locationCombo = new Combo(workArea, SWT.SINGLE);

		GridData gridData = new GridData(
				GridData.FILL_HORIZONTAL);

		// A fixed width hint keeps the combo from collapsing to the width of short text.
		gridData.widthHint = 250;
		locationCombo.setLayoutData(gridData);
		locationCombo.setEnabled(enabled);

		browseLocationButton = new Button(workArea, SWT.PUSH);
		browseLocationButton.setText(Messages.CheckoutAsMainPage_12); 
		browseLocationButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseForLocation();
			}
		});

		browseLocationButton.setEnabled(enabled);
		setButtonLayoutData(browseLocationButton); 
	
		updateLocationText(true);
		// Every edit of the location text revalidates it and recomputes page completion.
		locationCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setErrorMessage(validateLocation());
				setPageComplete(determinePageCompletion());
			}
		});
		return workArea;
	}

	/**
	 * With the default location the combo shows the platform workspace location and locationPath
	 * is null; for a custom location with useSource true the combo is cleared and locationPath set
	 * to null.
	 */
	private void updateLocationText(boolean useSource) {
		if (useDefaultLocation) {
			IPath path =  null;
			path = Platform.getLocation();
			if (path != null) {
				locationCombo.setText(path.toOSString());
			}
			locationPath = null;
			return;
		}
		if (useSource) {
			IPath path = null;
			if (path == null) {
				locationPath = null;
				locationCombo.setText(""); //$NON-NLS-1$
				return;
			}
			locationPath = path.toOSString();			
			locationCombo.setText(locationPath); 
		}
	}
	
	/**
	 * Displays a directory dialog and stores the chosen checkout location
	 */
	final void browseForLocation() {
		// The dialog opens at the current combo text only when that path exists on disk.
		DirectoryDialog dialog = new DirectoryDialog(locationCombo.getShell());
		dialog.setMessage(Messages.CheckoutAsMainPage_13); 
		
		String fullPath = locationCombo.getText();
		if (!fullPath.equals("")) { //$NON-NLS-1$
			if (new File(fullPath).exists())
				dialog.setFilterPath(fullPath);
		}
		String selectedDirectory = dialog.open();
		if (selectedDirectory != null) {
			// The source folder name is appended to the chosen directory, e.g. choosing "/work"
			// with source name "site" gives "/work/site"; getSourceName gives an empty string when
			// no source is resolved.
			locationCombo.setText(new Path(selectedDirectory).append(getSourceName()).toOSString());
		}
		// Runs on cancel too, so locationPath always mirrors the combo text after browsing.
		locationPath = locationCombo.getText();
	}

	protected void createSourceWidgets(Composite workArea) {
		Composite composite = SystemWidgetHelpers.createComposite(workArea, 3);
		((GridData) composite.getLayoutData()).grabExcessHorizontalSpace = true;

		sourceCombo = SystemWidgetHelpers.createLabeledReadonlyCombo(composite, null, 
				Messages.CheckoutAsMainPage_14, 
				Messages.CheckoutAsMainPage_15); 

		((GridData) sourceCombo.getLayoutData()).widthHint = 250;
		((GridData) sourceCombo.getLayoutData()).grabExcessHorizontalSpace = true;

		// Choosing a history entry resolves it at once; typed text waits for focus loss.
		sourceCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				refreshSource();
			}
		});

		
		// Marks the text as edited so the focus listener resolves typed input once, not on every
		// key.
		sourceCombo.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				textEdited = true;
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		
		sourceCombo.addFocusListener(new FocusListener () {
			public void focusGained (FocusEvent e) {
			}
			public void focusLost (FocusEvent e) {
				// The flag is cleared before refreshing so one edit triggers one resolve.
				if (textEdited) {
					textEdited = false;
					refreshSource();
				}
			}
		});
		
		remoteBrowseButton = SystemWidgetHelpers.createPushButton(composite, null, 
				Messages.CheckoutAsMainPage_16, 
				Messages.CheckoutAsMainPage_17); 
		((GridData) remoteBrowseButton.getLayoutData()).grabExcessHorizontalSpace = false;
		// The page itself listens, so clicks reach handleEvent, which opens the remote browser.
		remoteBrowseButton.addListener(SWT.Selection, this);
	
	}

	/**
	 * Set by key presses in the source combo and reset when focus leaves it.
	 */
	boolean textEdited = false;
	/**
	 * Reapplies the combo text as the source path and then updates enablements from the new
	 * sourceFile.
	 */
	final void refreshSource() {
		setSourcePath(sourceCombo.getText());
		updateWidgetEnablements();
	}

	protected void createSourceGroup(Composite innerParent) {
		sourceGroup = innerParent;
		createSourceWidgets(innerParent);
	}

	protected void onSourceValidationChanged(boolean isValid) {
	}

	/**
	 * Casts sourceFile to File, so it expects a resolved source; when the source is not a
	 * directory focus goes back to the source combo.
	 */
	protected boolean isSourceDirectory() {
		if (((File) sourceFile).isDirectory())
			return true;
		sourceCombo.setFocus();
		return false;
	}

	public boolean isResourceSelectionValid() {
		return true;
	}

	protected ITreeContentProvider getFileProvider() {
		// The one-element array lets the Runnable hand back the children, since an anonymous class
		// cannot assign a local variable.
		return new WorkbenchContentProvider()
		{		
            public Object[] getChildren(Object element)
            {
                if (element instanceof MinimizedFileSystemElement) {
                    final Object[] results = new Object[1];
                    final MinimizedFileSystemElement fileElement = (MinimizedFileSystemElement) element;
                    // collecting the children may query the remote system
                    BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                        public void run() {
                            results[0] = fileElement.getFiles(FileSystemStructureProvider.INSTANCE).getChildren(fileElement);
                        }
                    });
                    return (Object[]) results[0];
                }
                // Any element that is not a MinimizedFileSystemElement is shown as having no
                // children.
                return new Object[0];
            }
		};
	}

	protected ITreeContentProvider getFolderProvider() {
		// Lists only folder children, without the busy indicator used for files.
		return new WorkbenchContentProvider()
		{
            public Object[] getChildren(Object element)
            {
                if (element instanceof MinimizedFileSystemElement) {
                    MinimizedFileSystemElement folderElement = (MinimizedFileSystemElement) element;
                    return folderElement.getFolders(FileSystemStructureProvider.INSTANCE).getChildren(folderElement);
                }
                return new Object[0];
            }
		};
	}

	protected File getSourceFile() {
		return resolveSourceFile(sourceCombo.getText());	
	}
	
	/**
	 * Ignores its argument and returns the already resolved sourceFile, so the result is only as
	 * fresh as the last setSourcePath call.
	 */
	private File resolveSourceFile(String filename)
	{
		return (File)sourceFile;
	}
	
	private String getNormalizedSourcePath() {
		return normalizePath(sourceCombo.getText());
	}

	/**
	 * A bare device with no segments keeps its trailing separator, e.g. "C:/" stays "C:/", while
	 * other paths are trimmed and lose it, e.g. " /a/b/ " becomes "/a/b".
	 */
	private String normalizePath(String path) {
		IPath pathSegments = new Path(path.trim());
		if (pathSegments.getDevice() != null && pathSegments.segmentCount() == 0) {
			pathSegments = pathSegments.addTrailingSeparator();
		} else {
			pathSegments = pathSegments.removeTrailingSeparator();
		}
		return pathSegments.toString();
	}

	@Override
	public void handleEvent(Event event) {

		Widget source = event.widget;
		// The remote browser runs first, then the superclass handles the same event.
		if (source == remoteBrowseButton) {
			browseRemoteSource();			
		}
		super.handleEvent(event);
	}

	/**
	 * The chooser shows folders only and can offer a new connection; a cancelled chooser returns
	 * null and leaves the source unchanged.
	 */
	protected void browseRemoteSource() {
		SystemSelectRemoteFolderAction action = 
			new SystemSelectRemoteFolderAction(getShell());
		action.setShowNewConnectionPrompt(true);
		action.setShowPropertySheet(true, false);
		action.setFoldersOnly(true);
		if (host != null) {
			action.setDefaultConnection(host);
		}
		action.run();
		IRemoteFile remoteFile = action.getSelectedFolder();
		if (remoteFile != null) {
			clearErrorMessage();
			setSourcePath(RemoteSystemHelper.getRemotePath(remoteFile));
		}
	}
	protected IFile getWorkspaceFile(IPath path) {
		// A workspace file path needs at least a project and a file segment, so shorter or invalid
		// paths give null.
		if (path.isValidPath(path.toString()) && path.segmentCount() >= 2) {
			return SystemBasePlugin.getWorkspace().getRoot().getFile(path);
		}
		return null;
	}

	@Override
	protected void handleTypesEditButtonPressed() {
		super.handleTypesEditButtonPressed();

	}

	/**
	 * A null selectedTypes means no filter, so every name matches; otherwise names are compared
	 * ignoring case.
	 */
	protected boolean isTypeSelected(String name) {
		if (selectedTypes == null) {
			return true;
		} else {
			for (Iterator i = selectedTypes.iterator(); i.hasNext();) {
				if (name.equalsIgnoreCase((String) i.next())) {
					return true;
				}
			}
			return false;
		}
	}

	protected void clearSourceDetails() {
	}

	/**
	 * The first stored source is selected and resolved, so a reopened wizard starts with the last
	 * used source.
	 */
	protected void restoreWidgetValues() {
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// restore recent import sources
			String[] sourceNames = settings.getArray(SOURCE_NAMES_KEY);
			if (sourceNames != null) {
				for (int i = 0; i < sourceNames.length; i++) {
					sourceCombo.add(sourceNames[i]);
				}
				if (sourceNames.length > 0) {
					sourceCombo.select(0);
					setSourcePath(sourceNames[0]);
					sourceSelected = true;
				}
			}
			
			// getBoolean yields false when the key was never stored, so the overwrite box starts
			// unchecked.
			overwriteButton.setSelection(settings.getBoolean(OVERWRITE_EXISTING_KEY));

			// restore locations
			String[] locationNames = settings.getArray(PREVIOUS_LOCATIONS_KEY);
			if (locationNames != null) {
				for (int i = 0; i < locationNames.length; i++) {
					locationCombo.add(locationNames[i]);
				}
			}
		}
	}

	/**
	 * A missing history starts as an empty array so addToHistory can merge the current value into
	 * it.
	 */
	protected void saveWidgetValues() {
		// update history
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] sourceNames = settings.getArray(SOURCE_NAMES_KEY);
			if (sourceNames == null) {
				sourceNames = new String []{};
			}
			// The source is stored in normalized form, so trailing separators and spaces do not
			// create duplicate entries.
			sourceNames = addToHistory(sourceNames, getNormalizedSourcePath());
			settings.put(SOURCE_NAMES_KEY, sourceNames);
			
			settings.put(OVERWRITE_EXISTING_KEY, overwriteButton.getSelection());

			String[] locationNames = settings.getArray(PREVIOUS_LOCATIONS_KEY);
			if (locationNames == null) {
				locationNames = new String[] {};
			}
			locationNames = addToHistory(locationNames, locationCombo.getText());
			settings.put(PREVIOUS_LOCATIONS_KEY, locationNames);
			
		}
	}

	@Override
	protected void setAllSelections(boolean value) {
		super.setAllSelections(value);
	}

	/**
	 * An empty path does nothing; otherwise the old source state is cleared, the path is added to
	 * the combo items if new, and only remote paths can yield a sourceFile.
	 */
	protected void setSourcePath(String path) {
		if (path.length() > 0) {
			sourceFile = null;
			// The text is cleared first, and it is set again only through select(index) when the
			// remote host resolves, so an unknown path leaves the combo empty.
			sourceCombo.setText(""); //$NON-NLS-1$
			selectedElement = null;
			clearSourceDetails();
			int index = -1;
			String[] items = sourceCombo.getItems();
			// Stops at the first exact match, e.g. items ["a","b"] and path "b" give index 1; a
			// missing path is appended at index 2.
			for (int i = 0; i < items.length && index < 0; i++) {
				if (items[i].equals(path)) {
					index = i;
				}
			}
			// if the path is not in the list yet, add it
			if (index < 0) {
				int length = items.length;
				String[] newItems = new String[length + 1];
				System.arraycopy(items, 0, newItems, 0, length);
				newItems[length] = path;
				sourceCombo.setItems(newItems);
				index = length;
			}

			if (RemoteSystemHelper.isRemotePath(path))
			{
				try
				{
					// Reset again inside the try so any failure below leaves the source
					// unresolved.
					sourceFile = null;
					if (RemoteSystemHelper.getHost(path) != null)
					{
						IRemoteFile remoteFile = RemoteSystemHelper.getRemoteFile(path);
						// A file that does not exist is not wrapped, so validateSourceGroup then
						// reports a missing source.
						if (remoteFile != null && remoteFile.exists())
						{
							sourceFile = new UniFilePlus(remoteFile);
						}
						sourceCombo.select(index);
					}
					clearSourceDetails();
					
				}
				catch (Exception e)
				{
	              // Any lookup failure is swallowed and leaves sourceFile null.
	              return;
				}
			}
		}
	}

	protected void setupSelectionsBasedOnSelectedTypes() {
		// An empty table is passed, so no type-based selections are applied.
		Hashtable selectionTable = new Hashtable();

		ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(getContainer().getShell());

		// Repaints the shell before the selection update.
		getShell().update();
		updateSelections(selectionTable);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	protected void updateSelections(Map selectionTable) {
		super.updateSelections(selectionTable);
	}

	/**
	 * A null source shows an informational prompt; a source inside the destination container is an
	 * error; both notify onSourceValidationChanged(false).
	 */
	protected boolean validateSourceGroup() {
		File sourceDirectory = getSourceFile();
		if (sourceDirectory == null) {
			setMessage(Messages.CheckoutAsMainPage_22); 
			onSourceValidationChanged(false);
			return false;
		}
		if (sourceConflictsWithDestination(new Path(sourceDirectory.getPath()))) {
			setErrorMessage(getSourceConflictMessage());
			onSourceValidationChanged(false);
			return false;
		}

		// Everything is okay - enable for testing
		onSourceValidationChanged(true);
		return true;
	}

	protected IResource resolveResource(IPath path) {
		// validate the source
		IWorkspace workspace = SystemBasePlugin.getWorkspace();
		// The path must be valid as a root, project, folder or file path before lookup.
		IStatus containerValidationResult = workspace.validatePath(path.toString(), IResource.ROOT | IResource.PROJECT | IResource.FOLDER | IResource.FILE);
		if (containerValidationResult.isOK()) {
			IWorkspaceRoot rootResource = workspace.getRoot();
			// Existing workspace members are returned first; RemoteSystemHelper is asked only for
			// paths the workspace does not contain.
			if (rootResource.exists(path)) {
				return rootResource.findMember(path);
			}
			IResource resource = RemoteSystemHelper.getResource(path);
			if (resource != null) {
				return resource;
			}

		}
		return null;
	}

	/**
	 * Returns true when the destination container's location is a prefix of the source, i.e. the
	 * source lies inside it.
	 */
	protected boolean sourceConflictsWithDestination(IPath sourcePath) {
		// destination may have been deleted
		if (getSpecifiedContainer() == null)
			return false;
		return getSpecifiedContainer().getLocation().isPrefixOf(sourcePath);
	}

	protected IPath getResourcePath() {
		return pathFromCombo(locationCombo);
	}

	protected IPath pathFromCombo(Combo combo)
	{
		String fullPath = combo.getText();
		// An empty text stays an empty path instead of becoming the root.
		if (fullPath.length() == 0)
			return new Path(fullPath);
		// ensure path is absolute
		return new Path(fullPath).makeAbsolute();
	}   
	
	public void setSelection(Object newSelection)
	{
		selection = newSelection;
	}
	
	public Object getSelection()
	{
		return selection;
	}
	
	public boolean isPageValid()
	{
		return isResourceSelectionValid();
	}
	
	
	/**
	 * Cancels only a job that is currently running.
	 */
	public void cancelQuery()
	{
		if (queryJob != null && queryJob.isRunning())
		{
			queryJob.cancel();
		}
	}
    /**
     * Set the help context ID to use
     */
    public void setHelpContext(String helpContextId)
    {
    		// Applies the help at once when the controls exist; createControl applies the stored
    		// id when they are built later.
    		if (mainComposite != null)
      		SystemWidgetHelpers.setHelp(mainComposite, helpContextId);

    		helpContext = helpContextId;
    }
    /**
     * Return help context ID to use
     */
    public String getHelpContext()
    {
    		return helpContext;
    }

    /**
     * Clear the error message
     */
    public void clearErrorMessage() 
    {
      if (messageLine != null) messageLine.clearErrorMessage();
    }
    /**
     * Clear any message
     */
    public void clearMessage()
    {
      if (messageLine != null) messageLine.clearMessage();
    }
    /**
     * Get the System Message, from the message line
     */
    public SystemMessage getSystemErrorMessage()
    {
      if (messageLine != null)
        return messageLine.getSystemErrorMessage();
      else
        return null;
    }
    /**
     * Set the error message to a SystemMessage object
     */
    public void setSystemErrorMessage(SystemMessage msg)
    {
      // A null message clears the error on the line; before the line exists the message, null
      // included, replaces the pending one.
      if (messageLine != null)
        if (msg != null)
          messageLine.setErrorMessage(msg);
        else
          messageLine.clearErrorMessage();
 
      else
        pendingErrorMessage = msg;
    }
    /**
     * Set an error message given a Throwable that was just caught
     */
    public void setErrorFromThrowable(Throwable exc)
    {
      // Without a message line the throwable is wrapped in an error-severity SimpleSystemMessage
      // and kept as the pending error.
      if (messageLine != null)
        messageLine.setErrorMessage(exc);
      else
        pendingErrorMessage = new SimpleSystemMessage("com.weldevex.php.remote.ui","RSEG8002",IStatus.ERROR,"",exc);
    }

    /**
     * Set the error message in the message line with a pure text string.
     */
    public void setErrorMessage(String msg)
    {
      // Routes the page's plain error text to the message line instead of the wizard title area,
      // and null clears it.
      if (messageLine != null)
        if (msg != null)
          messageLine.setErrorMessage(msg);
        else
          messageLine.clearErrorMessage();
      else
        pendingErrorText = msg;
    }
    /**
     * Set the message line message from a System Message object
     */
    public void setSystemMessage(SystemMessage msg)
    {
      // Before createControl the message is buffered and later replayed.
      if (messageLine != null)
        messageLine.setMessage(msg);
      else
        pendingInfoMessage = msg;
    }
    /**
     * Set the message line message from a simple string
     */
    public void setMessage(String msg)
    {
      if (messageLine != null)
        messageLine.setMessage(msg);
      else
        pendingInfoText = msg;
    }

    
    /**
     * Returns false while a query job runs; the checks short-circuit in order source, options
     * group, location, and a valid page clears any error.
     */
    public boolean determinePageCompletion()
    {
    		if (queryJob != null && queryJob.isRunning()) return false;
            boolean valid = validateSourceGroup() && validateOptionsGroup() && isOptionsValid();
            
            if (valid) setErrorMessage(null);
            return valid;
    }
    
    private boolean isOptionsValid() {
    	return validateLocation() == null;
    }

	/**
	 * A source folder holding a ".project" child counts as a project.
	 */
	public boolean isSourceNotProject() {				
		if (RemoteSystemHelper.containsChild(sourceCombo.getText(), ".project"))
			return false;
		return true;
	}
	
	public String getSourceName() {
		// The cast holds because setSourcePath stores only UniFilePlus instances or null in
		// sourceFile.
		UniFilePlus file = (UniFilePlus) getSourceFile();
		if (file != null)
			return file.getName();
		
		return "";
	}
    
	/**
	 * Writes the histories before returning, so the returned path, null for the default location,
	 * matches the one saved.
	 */
	public String saveAndGetLocation() {
		saveWidgetValues();
		return locationPath;
	}
    

	/**
	 * Runs in the UI thread and only hands its stored selection to the page through setSelection.
	 */
	private class QueryAllJob extends UIJob
	{
		private Object selectedElement;
		private String originalText;
		private Object selection;
		
		public QueryAllJob(String name, Object selection, MinimizedFileSystemElement selectedElement)
		{
			super(name);
			this.selectedElement = selectedElement;
			// The job name is kept as the original text.
			originalText = name;	
			this.selection = selection;
		}
		
		public String getOriginalText()
		{
			return originalText;
		}
		
		public boolean isRunning()
		{
			// Only the RUNNING state counts, so waiting or sleeping jobs are reported as not
			// running.
			return getState() == RUNNING;
		}
		
		public IStatus runInUIThread(IProgressMonitor monitor)
		{
			setSelection(selection);
			return Status.OK_STATUS;
		}		
	}
}
