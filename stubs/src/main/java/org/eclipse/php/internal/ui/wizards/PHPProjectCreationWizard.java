/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/** The new PHP project wizard: the name and location page, then the page that makes the project. */
public class PHPProjectCreationWizard extends Wizard implements INewWizard {

	public static final String ID = "org.eclipse.php.ui.wizards.PHPProjectCreationWizard"; //$NON-NLS-1$

	protected PHPProjectWizardFirstPage fFirstPage;
	protected PHPProjectWizardSecondPage fSecondPage;
	protected PHPProjectWizardThirdPage fThirdPage;
	protected PHPProjectWizardSecondPage fLastPage;

	public PHPProjectCreationWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("New PHP Project"); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		fFirstPage = new PHPProjectWizardFirstPage();
		addPage(fFirstPage);
		fSecondPage = new PHPProjectWizardSecondPage(fFirstPage);
		addPage(fSecondPage);
		fLastPage = fSecondPage;
	}

	protected void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException {
		fLastPage.performFinish(monitor);
		for (WizardFragment fragment : fFirstPage.getFragments()) {
			fragment.performFinish(monitor);
		}
	}

	/** Makes the project in the UI thread, as the pages' fields are read. */
	public boolean performFinish() {
		try {
			getContainer().run(false, false, monitor -> {
				try {
					finishPage(monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
		} catch (InvocationTargetException e) {
			handleFinishException(getShell(), e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		// a part whose model asks for it (the remote group) has its work done as a runnable adapted from the model
		try {
			for (WizardFragment fragment : fFirstPage.getFragments()) {
				WizardModel model = fragment.getWizardModel();
				if (model != null && Boolean.TRUE.equals(model.getObject("REMOTE_GROUP_REMOTE_PROJECT_ENABLED"))) { //$NON-NLS-1$
					model.putObject("SelectedProject", fFirstPage.getProjectHandle()); //$NON-NLS-1$
					Object runnable = Platform.getAdapterManager().loadAdapter(model, IRunnableWithProgress.class.getName());
					if (runnable != null) {
						getContainer().run(true, true, (IRunnableWithProgress) runnable);
					}
				}
			}
		} catch (InvocationTargetException e) {
			handleFinishException(getShell(), e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		updatePerspective();
		return true;
	}

	/** Whether the PHP perspective is to be opened after the project is made. */
	protected boolean updatePerspective() {
		return true;
	}

	protected void handleFinishException(Shell shell, InvocationTargetException e) {
		MessageDialog.openError(shell, "New PHP Project", String.valueOf(e.getTargetException().getMessage())); //$NON-NLS-1$
	}
}
