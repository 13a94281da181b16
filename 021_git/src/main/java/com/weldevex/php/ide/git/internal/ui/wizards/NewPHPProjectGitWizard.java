/*
 * New-project wizard with a single page; the page, the wizard and the creation operation share one
 * GitFieldData. On finish the wizard has the page copy its values into that data, captures the
 * project name, handle and location in a provider, and runs NewGitProjectCreationOp in the
 * container. It returns true only when the operation ends without ERROR severity. An error status
 * is shown in a dialog, an invocation failure is logged, and an interruption just returns false,
 * leaving the wizard open.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.git.ui.GitUIActivator;
import com.weldevex.php.ide.internal.ui.wizards.AbstractToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewPHPProjectGitWizard extends AbstractToolbarWizard implements
		INewWizard, IToolbarWizard {

	/**
	 * Banner image loaded from the git UI bundle's /icons/full/ folder.
	 */
	private static URL fgIconBaseURL = (GitUIActivator.getDefault()
			.getBundle()).getEntry("/icons/full/");
	private static final ImageDescriptor WIZARD_IMAGE = PHPPluginImages.create(
			fgIconBaseURL, "wizban", "newgitprojectwizard.png"); // $NON-NLS-1$

	// data entered by user:
	protected GitFieldData fProjectData;

	// wizard pages:
	protected NewGitProjectCreationPage creationPage;

	/**
	 * Default constructor.
	 */
	public NewPHPProjectGitWizard() {
		setDialogSettings(IDEUIActivator.getDefault().getDialogSettings());
		setWindowTitle(Messages.NewPHPProjectGitWizard_0);
		setDefaultPageImageDescriptor(WIZARD_IMAGE);

		// One data instance, passed to both the page and the operation.
		fProjectData = new GitFieldData();

		// Needed so the container can show progress while the operation runs.
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		creationPage = getProjectCreationPage();
		addPage(creationPage);
	}

	/**
	 * Factory hook, so a subclass can supply a different page.
	 */
	protected NewGitProjectCreationPage getProjectCreationPage() {
		return new NewGitProjectCreationPage(this, fProjectData);
	}

	public boolean performFinish() {

		try {
			// Copies the page's values into fProjectData before the operation reads them.
			creationPage.updateData();
			final String projectName = creationPage.getProjectName();
			final IProject project = creationPage.getProjectHandle();
			final IPath locationPath = creationPage.getLocationPath();
			// Values are captured now on the UI thread, so the forked operation gets plain values
			// and does not read the page's widgets.
			IProjectProvider fProjectProvider = new IProjectProvider() {

				public String getProjectName() {
					return projectName;
				}

				@Override
				public IProject getProject() {
					return project;
				}

				@Override
				public IPath getLocationPath() {
					return locationPath;
				}
			};

			NewGitProjectCreationOp operation = new NewGitProjectCreationOp(
					fProjectData, fProjectProvider, getContainer().getShell());
			// Runs forked (outside the UI thread) and cancelable.
			getContainer().run(true, true, operation);
			// Only ERROR severity fails the wizard; warnings count as success.
			if (operation.getStatus().getSeverity() == IStatus.ERROR) {
				MessageDialog.openError(getContainer().getShell(), "Git Error", //$NON-NLS-1$
						operation.getStatus().getMessage());
				
				return false;
			}
			return true;
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
		}

        // Reached only after an exception, so the wizard stays open.
        return false;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

}
