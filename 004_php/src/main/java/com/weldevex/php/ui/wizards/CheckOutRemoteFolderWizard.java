/*
 * Import and new wizard that checks a remote folder out into a workspace project through a single
 * CheckoutAsMainPage. On finish, the page chooses between two paths: checking out into an existing
 * project named by the page, or first opening the PHP new-project wizard and picking up the
 * project it creates through a resource change listener. Both paths schedule a
 * CheckoutSingleProjectOperation as a user job and return right away. The workbench part and host
 * are set only by the two-argument constructor; otherwise they stay null and are passed to the
 * page and operation as null.
 */
package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.ui.RemoteUiPlugin;
import com.weldevex.php.remote.ui.operations.CheckoutSingleProjectOperation;
import com.weldevex.php.remote.utilities.UniFilePlus;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.php.internal.ui.actions.CreatePHPProjectWizardAction;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;

public class CheckOutRemoteFolderWizard extends Wizard implements IImportWizard,
		INewWizard {

	private static final String IMPORT_ICON_PATH = "icons/full/wizban/import_wiz.gif"; //$NON-NLS-1$

	private static final String WINDOW_TITLE = Messages.CheckOutRemoteFolderWizard_0;

	private CheckoutAsMainPage mainPage;

	private IHost host;
	private IWorkbenchPart workbenchPart;

	public CheckOutRemoteFolderWizard() {
		IDialogSettings workbenchSettings = RemoteUiPlugin.getInstance().getDialogSettings();
		// Reuses the stored section, or creates it on first use, so the page can keep its settings
		// between runs of the wizard.
		IDialogSettings section = workbenchSettings.getSection("com.weldevex.php.RemoteImportWizard"); //$NON-NLS-1$
		if (section == null) {
			section = workbenchSettings.addNewSection("com.weldevex.php.RemoteImportWizard"); //$NON-NLS-1$
		}
		setDialogSettings(section);
	}

	public CheckOutRemoteFolderWizard(IWorkbenchPart workbenchPart, IHost host) {
		this();
		this.workbenchPart = workbenchPart;
		this.host = host;
	}

	public void addPages() {
		setNeedsProgressMonitor(true);
		setNeedsProgressMonitor(true);
		ImageDescriptor anImage = RemoteUiPlugin
				.imageDescriptorFromPlugin("com.weldevex.php.remote.ui", //$NON-NLS-1$
						IMPORT_ICON_PATH);

		// The page gets the same part and host given to the constructor, which may both be null.
		mainPage = new CheckoutAsMainPage(workbenchPart, host);
		addPage(this.mainPage);

		setWindowTitle(WINDOW_TITLE);
		setDefaultPageImageDescriptor(anImage);
	}

	public boolean performFinish() {
		try {
			// The page decides whether the chosen remote source needs a new project to receive it.
			boolean needNewProject = mainPage.isSourceNotProject();
			if (needNewProject) {
				return checkoutIntoNewProject();
			}
			return checkoutIntoExistingProject();
		} catch (InvocationTargetException e) {
			// The error dialog shows only the exception message, while an InterruptedException
			// closes nothing and returns false without any message.
			ErrorDialog.openError(getShell(), Messages.CheckOutRemoteFolderWizard_2, e.getMessage(), new Status(IStatus.ERROR,
					"com.weldevex.php.remote.ui", e.getMessage())); //$NON-NLS-1$
		} catch (InterruptedException e) {
		}
		return false;
	}

	private boolean checkoutIntoExistingProject()
			throws InvocationTargetException, InterruptedException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// getProject returns a handle for the name taken from the page; it does not create the
		// project.
		IProject project = workspace.getRoot().getProject(
				mainPage.getSourceName());
		// The page's source file must be a UniFilePlus for this cast to succeed.
		UniFilePlus file = (UniFilePlus) mainPage.getSourceFile();
		String aPath = mainPage.saveAndGetLocation();
		CheckoutSingleProjectOperation function = new CheckoutSingleProjectOperation(workbenchPart, file.getRemoteFile(), project, aPath);
		function.setUser(true);
		// schedule() returns at once, so the wizard closes while the checkout runs as a background
		// user job, and errors from that job are not seen by performFinish.
		function.schedule();
		return true;
	}

	private boolean checkoutIntoNewProject()
			throws InvocationTargetException, InterruptedException {
		IProject project = createNewProject();
		// A null project, meaning no addition was seen while the project wizard ran, returns false
		// and keeps this wizard open.
		if (project == null) {
			return false;
		}
		UniFilePlus sourceFile = (UniFilePlus) mainPage.getSourceFile();
		String aPath = mainPage.saveAndGetLocation();
		CheckoutSingleProjectOperation function = new CheckoutSingleProjectOperation(workbenchPart, sourceFile.getRemoteFile(), project, aPath);
		function.setUser(true);
		function.schedule();
		return true;
	}

	private IProject createNewProject() {
		NewProjectListener changeListener = new NewProjectListener();
		// The listener is added before the project wizard runs and removed after it, so it only
		// records additions delivered between those two calls.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				changeListener, IResourceChangeEvent.POST_CHANGE);

		CreatePHPProjectWizardAction action = new CreatePHPProjectWizardAction();
		action.run();

		ResourcesPlugin.getWorkspace().removeResourceChangeListener(
				changeListener);

		return changeListener.getNewProject();
	}

	/**
	 * Nothing is initialized here, and the workbench selection is ignored.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * Listener for listening if new project has been created
	 */
	class NewProjectListener implements IResourceChangeListener {

		private IProject newProject = null;

		public void resourceChanged(IResourceChangeEvent event) {
			// Only the direct children of the workspace root delta are checked, and those are
			// projects; if several were added, the last one in the array is kept.
			IResourceDelta[] children = event.getDelta().getAffectedChildren();
			for (int i = 0; i < children.length; i++) {
				IResourceDelta childDelta = children[i];
				IResource resource = childDelta.getResource();
				if (childDelta.getKind() == IResourceDelta.ADDED) {
					newProject = (IProject) resource;
				}
			}
		}

		public IProject getNewProject() {
			return newProject;
		}

	}
}
