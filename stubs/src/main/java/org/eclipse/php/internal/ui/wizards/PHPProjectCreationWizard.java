/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the new PHP project
 * wizard. Finish creates the project with the PHP nature and lets the page's parts finish; when a
 * part's model says that the remote project group is on, the project is put in that model as the
 * selected project and the model's adapter to a runnable (the part's plug-in's own work) is run.
 */
package org.eclipse.php.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class PHPProjectCreationWizard extends Wizard implements INewWizard {

	public static final String ID = "org.eclipse.php.ui.wizards.PHPProjectCreationWizard"; //$NON-NLS-1$

	private PHPProjectWizardFirstPage page;

	public PHPProjectCreationWizard() {
		setWindowTitle("New PHP Project"); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		page = new PHPProjectWizardFirstPage();
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(page.getProjectName());
		try {
			getContainer().run(true, true, new WorkspaceModifyOperation() {
				@Override
				protected void execute(IProgressMonitor monitor) throws CoreException {
					project.create(monitor);
					project.open(monitor);
					IProjectDescription description = project.getDescription();
					description.setNatureIds(new String[] { "org.eclipse.php.core.PHPNature" }); //$NON-NLS-1$
					project.setDescription(description, monitor);
					for (WizardFragment fragment : page.getFragments()) {
						fragment.performFinish(monitor);
					}
				}
			});
			for (WizardFragment fragment : page.getFragments()) {
				WizardModel model = fragment.getWizardModel();
				if (model != null && Boolean.TRUE.equals(model.getObject("REMOTE_GROUP_REMOTE_PROJECT_ENABLED"))) { //$NON-NLS-1$
					model.putObject("SelectedProject", project); //$NON-NLS-1$
					Object runnable = Platform.getAdapterManager().loadAdapter(model,
							IRunnableWithProgress.class.getName());
					if (runnable != null) {
						getContainer().run(true, true, (IRunnableWithProgress) runnable);
					}
				}
			}
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(e.getCause().getMessage()));
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}
}
