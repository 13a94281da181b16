package com.weldevex.php.ui.wizards.remoteFolderWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewFolderMainPage;

/**
 * The page of the new remote folder wizard: a new folder of a project, which its advanced part links to a
 * location of any file system the platform knows, a remote one where one is installed.
 */
public class WizardNewRemoteFolderMainPage extends WizardNewFolderMainPage {

	private String initialText = ""; //$NON-NLS-1$

	public WizardNewRemoteFolderMainPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
	}

	/**
	 * The folder name the page starts with.
	 */
	public void setInitialText(String initialText) {
		this.initialText = initialText;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// The name field can only be found once super.createControl has built the page's controls.
		Text name = folderNameField((Composite) getControl());
		if (name != null && !initialText.isEmpty()) {
			name.setText(initialText);
		}
	}

	/**
	 * The text after the folder name's label.
	 */
	private static Text folderNameField(Composite parent) {
		boolean afterLabel = false;
		for (Control control : parent.getChildren()) {
			if (afterLabel && control instanceof Text) {
				return (Text) control;
			}
			// The field is found by its label's text, so a label with any other text leaves the
			// field unfound and the initial text unset.
			afterLabel = control instanceof Label && ((Label) control).getText().startsWith("Folder &name"); //$NON-NLS-1$
			// Nested composites are searched depth first, in child order.
			if (control instanceof Composite) {
				Text found = folderNameField((Composite) control);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
