package com.weldevex.php.ui.wizards.remoteFolderWizard;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard with a single page that creates a remote folder.
 */
public class RemoteFolderWizard extends Wizard implements INewWizard {

	protected IStructuredSelection selection;

	private IWorkbench workbench;

	private WizardNewRemoteFolderMainPage mainPage;
	
	protected String initialFolder = "";

	/**
	 * Creates a wizard for creating a new remote folder.
	 * 
	 */
	public RemoteFolderWizard() {
		super();
		setWindowTitle("New Remote Folder");
		setDefaultPageImageDescriptor(ZendPhpUiPlugin
				.getImageDescriptor("icons/full/wizban/newremotefolder_wiz.png"));

	}

	public boolean performFinish() {
		// A null result means creation failed; returning false keeps the wizard open.
		if (mainPage.createNewFolder() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the pages to the wizard.
	 * 
	 */
	@Override
	public void addPages() {
		super.addPages();
		mainPage = new WizardNewRemoteFolderMainPage("Remote Folder",
				getSelection());
		// Read here, so setInitialFolder must run before the pages are added; defaults to empty
		// text.
		mainPage.setInitialText(initialFolder);
		addPage(mainPage);
	}

	/**
	 * Returns the selection object.
	 * 
	 * @return selection object
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Returns the current workbench.
	 * 
	 * @return current workbench
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * Initializes the wizard.
	 * 
	 * @param theWorkbench
	 *            workbench for getting the selections
	 * @param currentSelection
	 *            current selection
	 */
	public void init(IWorkbench theWorkbench, IStructuredSelection currentSelection) {
		this.workbench = theWorkbench;
		this.selection = currentSelection;
		setNeedsProgressMonitor(true);
	}
	
	public void setInitialFolder(String initialFolder) {
		this.initialFolder = initialFolder;
	}
}
