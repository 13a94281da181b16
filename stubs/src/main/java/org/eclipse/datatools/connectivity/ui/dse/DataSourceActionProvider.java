/*
 * Stand-in for the Data Tools Platform (DTP) Data Source Explorer, which no registry serves: its own
 * actions, "New Connection Profile" on the view's toolbar and menu, and "Properties" on a profile.
 */
package org.eclipse.datatools.connectivity.ui.dse;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ui.actions.AddProfileViewAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class DataSourceActionProvider extends CommonActionProvider {

	private PropertyDialogAction propertiesAction;

	@Override
	public void init(ICommonActionExtensionSite site) {
		super.init(site);
		if (site.getViewSite() instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite workbenchSite = (ICommonViewerWorkbenchSite) site.getViewSite();
			propertiesAction = new PropertyDialogAction(workbenchSite.getShell(), workbenchSite.getSelectionProvider());
		}
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		if (actionBars.getToolBarManager().find("org.eclipse.datatools.connectivity.toolbar.addprofile") == null) { //$NON-NLS-1$
			AddProfileViewAction toolbarAction = new AddProfileViewAction(null);
			toolbarAction.setId("org.eclipse.datatools.connectivity.toolbar.addprofile"); //$NON-NLS-1$
			actionBars.getToolBarManager().add(toolbarAction);
			AddProfileViewAction menuAction = new AddProfileViewAction(null);
			menuAction.setId("org.eclipse.datatools.connectivity.view.menu.addprofile"); //$NON-NLS-1$
			actionBars.getMenuManager().add(menuAction);
		}
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		if (propertiesAction != null && selection.size() == 1 && selection.getFirstElement() instanceof IConnectionProfile) {
			menu.add(propertiesAction);
		}
	}
}
