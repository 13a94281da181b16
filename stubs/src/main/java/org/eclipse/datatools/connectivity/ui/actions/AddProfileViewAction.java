/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: opens the
 * wizard of a new connection profile of a category (all categories for null), letting the user
 * choose the profile type when the category has several.
 */
package org.eclipse.datatools.connectivity.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.internal.ui.dialogs.ExceptionHandler;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class AddProfileViewAction extends Action {

	private final String categoryId;
	private int wizardReturnCode = Window.CANCEL;

	public AddProfileViewAction(String categoryId) {
		super("New Connection Profile..."); //$NON-NLS-1$
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		wizardReturnCode = Window.CANCEL;
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		ProfileManager manager = ProfileManager.getInstance();
		List<IConfigurationElement> wizards = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement wizard : manager.elements("newWizard")) { //$NON-NLS-1$
			IConfigurationElement type = manager.element("connectionProfile", "id", wizard.getAttribute("profile")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (categoryId == null || (type != null && categoryId.equals(type.getAttribute("category")))) { //$NON-NLS-1$
				wizards.add(wizard);
			}
		}
		IConfigurationElement chosen = wizards.size() == 1 ? wizards.get(0) : null;
		if (wizards.size() > 1) {
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new LabelProvider() {
				@Override
				public String getText(Object element) {
					return ((IConfigurationElement) element).getAttribute("name"); //$NON-NLS-1$
				}
			});
			dialog.setTitle("New Connection Profile"); //$NON-NLS-1$
			dialog.setMessage("Connection profile type:"); //$NON-NLS-1$
			dialog.setElements(wizards.toArray());
			if (dialog.open() == Window.OK) {
				chosen = (IConfigurationElement) dialog.getFirstResult();
			}
		}
		if (chosen == null) {
			return;
		}
		try {
			INewWizard wizard = (INewWizard) chosen.createExecutableExtension("class"); //$NON-NLS-1$
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			wizardReturnCode = new WizardDialog(shell, wizard).open();
		} catch (CoreException e) {
			ExceptionHandler.showException(shell, "New Connection Profile", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	public int getWizardReturnCode() {
		return wizardReturnCode;
	}
}
