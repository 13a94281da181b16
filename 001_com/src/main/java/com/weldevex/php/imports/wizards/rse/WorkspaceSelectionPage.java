/*
 * Wizard page where the user types or browses to a workspace folder. Every change to the path
 * reruns ProfileImporter.listHostNames and shows the host names found. The page is complete only
 * when the path is a non-blank existing directory that yields at least one host, and
 * getWorkspacePath hands the entered path on.
 */
package com.weldevex.php.imports.wizards.rse;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for selecting the workspace whose RSE hosts are imported.
 */
public class WorkspaceSelectionPage extends WizardPage {
	/**
	 * Read by the modify listener and by getWorkspacePath.
	 */
	Text pathText;
	/**
	 * Shows the host names; validatePage uses its item count.
	 */
	private List itemList;
	public static boolean skipFlag;

	protected WorkspaceSelectionPage(String pageName) {
		super(pageName);
		setTitle(Messages.WorkspaceSelectionPage_0);
		setDescription(Messages.WorkspaceSelectionPage_1);
		setImageDescriptor(ZendPhpUiPlugin.imageDescriptorFromPlugin("com.weldevex.php.ui", //$NON-NLS-1$
				"icons/full/wizban/newremotefolder_wiz.png")); //$NON-NLS-1$
	}

	@SuppressWarnings("static-access")
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridData griddata = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(griddata);

		// Three columns: label, path text and browse button; the later label and list span all
		// three.
		GridLayout gridlayout = new GridLayout(3, false);
		container.setLayout(gridlayout);

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.WorkspaceSelectionPage_2);

		pathText = new Text(container, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Fires both on typing and on setText, so the browse result and the initial guess also
		// refresh the host list.
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				updateHostList();
			}
		});

		Button button = new Button(container, SWT.PUSH);
		button.setText(Messages.WorkspaceSelectionPage_3);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				String result = dialog.open();
				// A null result means the dialog was cancelled, and the path stays unchanged.
				if (result != null) {
					pathText.setText(result);
				}
			}
		});

		label = new Label(container, SWT.NONE);
		GridData ld = new GridData();
		ld.horizontalSpan = 3;
		label.setText(Messages.WorkspaceSelectionPage_4);
		label.setLayoutData(ld);

		itemList = new List(container, SWT.BORDER);
		GridData gridititemListData = new GridData(GridData.FILL_BOTH);
		gridititemListData.horizontalSpan = 3;
		itemList.setLayoutData(gridititemListData);

		// The initial guess is set after itemList exists, because setText triggers updateHostList,
		// which fills itemList.
		String userHome = System.getProperty("user.home"); //$NON-NLS-1$
		if (userHome != null) {
			if (isWindows()) {
				// set initial path guess: <user home>\Zend\workspaces\DefaultWorkspace7
				pathText.setText(userHome + "\\Zend\\workspaces\\DefaultWorkspace7"); //$NON-NLS-1$
			} else {
				// other operating systems:
				pathText.setText(userHome + "/Zend/workspaces/DefaultWorkspace7"); //$NON-NLS-1$
			}
		}
		setControl(container);
		// With no initial path, this shows the blank-path error right away.
		setPageComplete(validatePage());
	}

	public boolean isWindows() {
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		osName = osName.toLowerCase();
		// Case-insensitive substring test on the OS name.
		if (osName.indexOf("win") >= 0) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * Fills the list with the hosts found in the selected workspace.
	 */
	@SuppressWarnings("static-access")
	protected void updateHostList() {
		// Scans the workspace on every change with a fresh importer. NullProgressMonitor never
		// cancels, and a missing profiles folder yields an empty list, which validatePage reports.
		String workspacePath = pathText.getText();
		ProfileImporter importer = new ProfileImporter();
		java.util.List<String> hosts = importer.listHostNames(workspacePath, new NullProgressMonitor());
		itemList.setItems(hosts.toArray(new String[hosts.size()]));
		setPageComplete(validatePage());
	}

	/**
	 * Checks the selected workspace and sets the error message.
	 * 
	 * @return whether the page is complete
	 */
	@SuppressWarnings("static-access")
	private boolean validatePage() {
		// Checks run in order, blank path, missing, not a directory, no hosts; only the first
		// failing check sets its message, and success clears it.
		String path = getWorkspacePath();
		if ((path == null) || (path.trim().length() == 0)) {
			setErrorMessage(Messages.WorkspaceSelectionPage_5);
			return false;
		}
		File workspaceFolder = new File(path);
		if (!workspaceFolder.exists()) {
			setErrorMessage(Messages.WorkspaceSelectionPage_6);
			return false;
		}
		if (!workspaceFolder.isDirectory()) {
			setErrorMessage(Messages.WorkspaceSelectionPage_7);
			return false;
		}
		if (itemList.getItemCount() == 0) {
			setErrorMessage(Messages.WorkspaceSelectionPage_8);
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * @return the workspace path entered by the user
	 */
	public String getWorkspacePath() {
		// Returns the raw text without trimming.
		return pathText.getText();
	}

}
