/*
 * Builds a wizard group with a checkbox that turns on a remote project, a read-only combo of
 * remote folder paths, and a browse button that opens a remote folder picker. handleEvent routes
 * the checkbox and button selections: toggling enables the path controls, records the flag in the
 * wizard model and notifies the observer, while browsing adds or selects the chosen path.
 * loadSettings restores the persisted checkbox state and path history. isComplete publishes the
 * path, saves the settings and sets the error message. The history is kept most recent first and
 * capped at five entries.
 */
package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.UniFilePlus;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.php.internal.ui.wizards.WizardModel;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFolderAction;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard group of remote project configuration
 * 
 */
public class RemoteGroup extends WizardFragment implements Listener {
	/**
	 * Key under which the wizard model holds the enabled flag as a Boolean.
	 */
	private static final String REMOTE_PROJECT_ENABLED_KEY = "REMOTE_GROUP_REMOTE_PROJECT_ENABLED";
	
    /**
     * Dialog-settings key for the persisted checkbox state.
     */
    private static final String STORE_REMOTE_PROJECT_KEY = "RemoteGroup.STORE_REMOTE_PROJECT";//$NON-NLS-1$
	
	protected Button enableCheck;
    
	/**
	 * Upper bound on remembered paths; addRecent drops anything beyond it.
	 */
	private static final int MAX_HISTORY_SIZE = 5;

	private Combo pathCombo;

	private Button browseButton;

	private Observer observer;

	/**
	 * Stays null until loadSettings; restoreSettings and saveSettings do nothing while it is null.
	 */
	private IDialogSettings settings;

	/**
	 * @return the observer
	 */
	public Observer getObserver() {
		return observer;
	}

	/**
	 * @param observer
	 *            the observer to set
	 */
	public void setObserver(Observer observer) {
		this.observer = observer;
	}
	
	public boolean hasJsSupport(){
        IPreferenceStore preferenceStore = PHPUiPlugin.getDefault().getPreferenceStore();
        return preferenceStore.getBoolean("org.eclipse.php.ui.wizards.JSsupport");
	}
	
	public RemoteGroup(Composite parent) {
        // When this flag is nonzero at construction time, the shared FileSystemOperation counter
        // is incremented at the end of the constructor.
        int flag = CheckoutAsMainPage.controlFlag;

        Group remoteControl = new Group(parent, SWT.NONE);
		remoteControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout remoteLayout = new GridLayout(3, false);
		remoteControl.setLayout(remoteLayout);
		remoteControl.setText(Messages.RemoteGroup_GroupTitle);
		enableCheck = new Button(remoteControl, SWT.CHECK | SWT.RIGHT);
		
		enableCheck.setText(Messages.RemoteGroup_GroupName);
		GridData checkData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		checkData.verticalAlignment = GridData.CENTER;
		checkData.grabExcessVerticalSpace = false;
		checkData.horizontalSpan = 3;
		enableCheck.setLayoutData(checkData);
		enableCheck.addListener(SWT.Selection, this);
		enableCheck.setSelection(false);

		// Read-only, so a path can only come from the history or from the browse dialog.
		pathCombo = new Combo(remoteControl, SWT.READ_ONLY);
		GridData pathData = new GridData();
		pathData.horizontalAlignment = GridData.FILL;
		pathData.grabExcessHorizontalSpace = true;
		pathData.widthHint = 150;
		pathData.verticalAlignment = GridData.CENTER;
		pathData.grabExcessVerticalSpace = true;
		pathData.horizontalSpan = 2;
		pathCombo.setLayoutData(pathData);
		// The combo and the browse button start disabled to match the unchecked box.
		pathCombo.setEnabled(false);
	

		browseButton = new Button(remoteControl, SWT.PUSH);
		browseButton.setText(Messages.RemoteGroup_1);
		browseButton.addListener(SWT.Selection, this);
		GridData browseData = new GridData();
		browseData.horizontalAlignment = GridData.FILL;
		browseButton.setLayoutData(browseData);
		browseButton.setEnabled(false);

		// Each group gets its own model, and ErrorMessage starts empty so no error shows before
		// isComplete runs.
		setWizardModel(new WizardModel());
		getWizardModel().putObject("ErrorMessage", ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (flag != 0) {
            FileSystemOperation.controlCounter++;
        }
	}

	/**
	 * updateEnablement notifies the observer, so setObserver must be called before loadSettings.
	 */
	private void restoreSettings() {
		if (settings != null) {
			enableCheck.setSelection(settings.getBoolean(STORE_REMOTE_PROJECT_KEY));
			updateEnablement();
			String defaultLocation = null;
			String[] directories = settings.getArray("SharingWizardPage.STORE_DESTINATION_NAMES_ID");
			if (directories != null) {
				for (int i = 0; i < directories.length; i++) {
					// Entry 0 becomes the default because saveSettings stores the history most
					// recent first.
					if (i == 0)
						defaultLocation = directories[i];
					if (directories[i] != null)
						addItem(directories[i]);
				}
			}
			if (defaultLocation != null) {
				selectPath(defaultLocation);
			}
		}
	}

	/**
	 * An empty string is ignored. A missing path is appended and then selected: with items [a, b],
	 * selecting "c" gives [a, b, c] with index 2 selected.
	 */
	protected void selectPath(String comboItem) {
        if (comboItem.length() > 0) {
			String[] comboItems = pathCombo.getItems();
			boolean found = false;
			int foundAt = 0;

			// The loop stops at the first match, so the earliest duplicate is the one selected.
			for (int i = 0; !found && i < comboItems.length; i++) {
				if (comboItems[i].equals(comboItem)) {
					found = true;
					foundAt = i;
				}
			}

			if (!found) {
				String[] newItems = new String[comboItems.length + 1];
				System.arraycopy(comboItems, 0, newItems, 0, comboItems.length);
				foundAt = newItems.length - 1;
				newItems[foundAt] = comboItem;
				pathCombo.setText(comboItem);
				pathCombo.setItems(newItems);
			}

			pathCombo.select(foundAt);
		}
	}

	protected void addItem(String string) {
        pathCombo.add(string);
    }

	public void handleEvent(Event event) {
		Widget eventWidget = event.widget;
		if (eventWidget == enableCheck) {
			updateEnablement();
		}
		if (eventWidget == browseButton) {
			browseFolder();
		}
	}

	private void updateEnablement() {
		boolean enabled = enableCheck.getSelection();
		pathCombo.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		getWizardModel().putObject(REMOTE_PROJECT_ENABLED_KEY, enabled);
		// The observer receives this group as the update argument.
		getObserver().update(null, this);
	}

	protected void browseFolder() {
        SystemSelectRemoteFolderAction folderAction = new SystemSelectRemoteFolderAction(PlatformUI.getWorkbench().getDisplay().getActiveShell());
		folderAction.setShowNewConnectionPrompt(true);
		folderAction.setFoldersOnly(true);
		folderAction.setShowPropertySheet(true, false);

		// The current path preselects its host and folder in the dialog. If the lookup throws
		// SystemMessageException, the dialog opens without a preselection.
		String currentPath = pathCombo.getText();
		if (currentPath != null) {
			IHost connection = RemoteSystemHelper.getHost(currentPath);
			try {
				IRemoteFile defaultFile = RemoteSystemHelper.getRemoteFile(currentPath);
				folderAction.setDefaultConnection(connection);
				folderAction.setPreSelection(defaultFile);
			} catch (SystemMessageException ex) {
			}
		}

		folderAction.run();
		IRemoteFile target = folderAction.getSelectedFolder();
		// When no folder is returned, the combo is left unchanged and the observer is not
		// notified.
		if (target != null) {
			// The chosen folder becomes a path string and goes through the same add-or-select
			// steps as selectPath.
			String comboItem = RemoteSystemHelper.getRemotePath(new UniFilePlus(target));

			if (comboItem.length() > 0) {
				String[] comboItems = pathCombo.getItems();
				boolean found = false;
				int foundAt = 0;

				for (int i = 0; !found && i < comboItems.length; i++) {
					if (comboItems[i].equals(comboItem)) {
						found = true;
						foundAt = i;
					}
				}

				if (!found) {
					String[] newItems = new String[comboItems.length + 1];
					System.arraycopy(comboItems, 0, newItems, 0, comboItems.length);
					foundAt = newItems.length - 1;
					newItems[foundAt] = comboItem;
					pathCombo.setText(comboItem);
					pathCombo.setItems(newItems);
				}

				pathCombo.select(foundAt);
			}
			getObserver().update(null, this);
		}
	}

	/**
	 * Each call writes RemotePath and saves the settings, even while the checkbox is unchecked.
	 */
	public boolean isComplete() {
		String path = pathCombo.getText().trim();
		getWizardModel().putObject("RemotePath", path);
		
		saveSettings();
		
		if (!enableCheck.getSelection()) {
			getWizardModel().putObject("ErrorMessage", ""); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		} else if (enableCheck.getSelection() && pathCombo.getText() == null || "".equals(path)) { //$NON-NLS-1$
			getWizardModel().putObject("ErrorMessage", Messages.RemoteGroup_5);
			return false;
		}
		return true;
	}

	protected void saveSettings() {
		if (settings != null) {
			String[] directories = settings.getArray("SharingWizardPage.STORE_DESTINATION_NAMES_ID");
			if (directories == null) {
				directories = new String[0];
			}
			// The untrimmed combo text is merged into the stored history.
			directories = mergeHistory(directories, getPathText());
			settings.put("SharingWizardPage.STORE_DESTINATION_NAMES_ID", directories);
			settings.put(STORE_REMOTE_PROJECT_KEY, enableCheck.getSelection());
		}
	}

	protected String[] mergeHistory(String[] current, String latest) {
		// The list is copied because Arrays.asList returns a fixed-size list, and addRecent must
		// add and remove elements.
		List old = new ArrayList<String>(Arrays.asList(current));
		addRecent(old, latest);
		String[] merged = new String[old.size()];
		old.toArray(merged);
		return merged;
	}

	/**
	 * Removes the first equal entry, inserts latest at the front, then trims to the cap. With [a,
	 * b, c, d, e] and "f", the list becomes [f, a, b, c, d, e], then index 5 is removed, leaving
	 * [f, a, b, c, d]. With "c", the result is [c, a, b, d, e].
	 */
	protected void addRecent(List old, String latest) {
		old.remove(latest);
		old.add(0, latest);
		if (old.size() > MAX_HISTORY_SIZE) {
			old.remove(MAX_HISTORY_SIZE);
		}
	}
	public void performFinish(IProgressMonitor monitor) throws CoreException {
		//nothing to do
	}

	private String getPathText() {
		return pathCombo.getText();
	}
	
	/**
	 * Stores the settings before restoring from them, so later saveSettings calls write to the
	 * same section.
	 */
	public void loadSettings(IDialogSettings settings) {
		this.settings = settings;
		restoreSettings();
	}

}
