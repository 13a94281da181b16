/*
 * Removes the data tools add-repository and add-profile toolbar buttons and the add-profile view
 * menu entry from the navigator's action bars, then lets the base provider fill them.
 */
package com.weldevex.php.datatools.ui.actions;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;

@SuppressWarnings("restriction")
public class RemoveUnnecessaryActionProvider extends CommonActionProvider {
	@Override
	public void fillActionBars(IActionBars actionBars) {
		actionBars.getToolBarManager().remove("org.eclipse.datatools.connectivity.toolbar.addrepository");
		actionBars.getToolBarManager().remove("org.eclipse.datatools.connectivity.toolbar.addprofile");
		actionBars.getMenuManager().remove("org.eclipse.datatools.connectivity.view.menu.addprofile");
		super.fillActionBars(actionBars);
	}
}
