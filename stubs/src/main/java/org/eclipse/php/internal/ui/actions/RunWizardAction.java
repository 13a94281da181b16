/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.ui.Logger;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/** A menu or toolbar action that opens the wizard of the given id from a wizard registry. */
public abstract class RunWizardAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;
	private ISelection selection;

	public abstract String getWizardId();

	public abstract IWizardRegistry getWizardRegistry();

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void dispose() {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	public void run(IAction action) {
		IWizardDescriptor descriptor = getWizardRegistry().findWizard(getWizardId());
		if (descriptor == null) {
			return;
		}
		try {
			IWorkbenchWizard wizard = descriptor.createWizard();
			wizard.init(PlatformUI.getWorkbench(), selection instanceof IStructuredSelection
					? (IStructuredSelection) selection : StructuredSelection.EMPTY);
			IWorkbenchWindow w = window != null ? window : PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			new WizardDialog(w.getShell(), wizard).open();
		} catch (CoreException e) {
			Logger.logException(e);
		}
	}
}
