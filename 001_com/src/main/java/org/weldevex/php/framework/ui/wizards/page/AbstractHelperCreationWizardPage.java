/*
 * Base wizard page for creating a helper PHP file. Subclasses supply a default prefix, a primary
 * and a fallback target folder, and a help context id. This class adds prefix and helper-name
 * fields and keeps the disabled file-name field derived from the helper name. The target folder is
 * the folder selected when the wizard opened, else the subclass defaults. Each edit stores the new
 * prefix or name, then either recomputes the file name or reports an error.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;

public abstract class AbstractHelperCreationWizardPage extends PHPFileCreationWizardPage {

	private static final String DEFAULT_HELPER_NAME = "MyHelper";

	/**
	 * Starts as "MyHelper"; updateFileName turns it into the file name by appending ".php".
	 */
	protected String helperName = DEFAULT_HELPER_NAME;

	/**
	 * Set only when the opening selection's first element is a folder; while null,
	 * getContainerPath uses the subclass's default folder.
	 */
	protected IFolder folder = null;

	/**
	 * Null until createControl or setPrefix assigns it, and updateFileName calls length() on it.
	 */
	protected String prefix;

	public static boolean toggleState;
	
	/**
	 * Its value becomes the initial text of the prefix field, not of the helper-name field.
	 */
	protected abstract String getDefaultHelperName();
	
	protected abstract String getDefaultFolder();
	
	protected abstract String getFallbackFolder();

	public AbstractHelperCreationWizardPage(ISelection selection) {
		super(selection);
		// Only a TreeSelection whose first element is an IFolder supplies a target folder; any
		// other selection leaves folder null.
		if (selection instanceof TreeSelection) {
			TreeSelection sel = (TreeSelection) selection;
			Object first = sel.getFirstElement();
			if (first instanceof IFolder) {
				folder = (IFolder) first;
			}
		}
	}

	public void createControl(Composite parent) {
		boolean flipped = toggleState;
		super.createControl(parent);
		// The file name is derived from the helper name, so direct edits are disabled.
		fileText.setEnabled(false);
		// Set wizard's default location
		setContainerName(getContainerPath());
		final Composite composite = (Composite) getControl();
		Label label = new Label(composite, SWT.NONE);
		label.setText(FrameworkMessages.HelperCreationWizardPage_prefix);
		final Text prefixText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		prefixText.setLayoutData(gd);
		// setText runs before the listener is registered, so no event fires and prefix has to be
		// read back by hand.
		prefixText.setText(getDefaultHelperName());
		prefix = prefixText.getText();
		prefixText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				prefix = prefixText.getText();
				updateFileName();
			}
		});

		Label label1 = new Label(composite, SWT.NONE);
		label1.setText(FrameworkMessages.HelperCreationWizardPage_name);
		final Text helperNameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData gdData = new GridData(GridData.FILL_HORIZONTAL);
		gdData.horizontalSpan = 2;
		helperNameText.setLayoutData(gdData);
		// No listener is attached yet, so helperName keeps its default, which matches this text.
		helperNameText.setText(DEFAULT_HELPER_NAME);
		helperNameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				helperName = helperNameText.getText();
				updateFileName();
			}
		});
		// Called explicitly because neither setText above triggered a listener.
		updateFileName();
		helperNameText.setSelection(0);

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(parent, getHelpContextId());
		
		if (ZendFrameworkPlugin.counter != 0) {
			toggleState = !flipped;
		}
	}
		
	protected abstract String getHelpContextId();
		
	/**
	 * If either field is empty, the page shows HelperWizard_2 and leaves the file name as it was.
	 * Otherwise the name "MyHelper" gives "MyHelper.php". The prefix is checked for emptiness only
	 * and does not appear in the file name.
	 */
	protected void updateFileName() {
		if (helperName.length() == 0 || prefix.length() == 0) {
			updateStatus(FrameworkMessages.HelperWizard_2);
		} else {
			fileText.setText(helperName + ".php");
		}
	}
	
	/**
	 * Tries the selected folder, else the subclass default folder. If that one is inaccessible, it
	 * tries the fallback folder. If that also fails, or there is no project, it keeps the current
	 * container name.
	 */
	protected String getContainerPath() {
		final IProject project = getProject();
		if (project == null)
			return getContainerName();
		IFolder path = null;
		if (folder != null) {
			path = folder;
		} else {
			path = project.getFolder(getDefaultFolder());
		}
		if (path == null || !path.isAccessible()) {
			path = project.getFolder(getFallbackFolder());
			if (path.isAccessible()) {
				return path.getFullPath().toOSString();
			}
		} else {
			return path.getFullPath().toOSString();
		}
		return getContainerName();
	}

	public String getHelperName() {
		return helperName;
	}

	public void setHelperName(String helperName) {
		this.helperName = helperName;
	}

	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
