/*
 * Opens the data tools new-profile wizard for the database category. Only when that wizard ends
 * with OK does it switch the window to the SQL editor perspective, and only if PerspectiveManager
 * agrees. The window used for that switch is set by whichever init overload the workbench calls,
 * so init must run before run.
 */
package com.weldevex.php.datatools.ui.actions;

import org.eclipse.datatools.connectivity.ui.actions.AddProfileViewAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.ui.util.PerspectiveManager;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionDelegate;

public class CreateNewConnectionAction extends ActionDelegate implements IWorkbenchWindowActionDelegate, IViewActionDelegate {
	private static final String DTP_PERSPECTIVE_ID = "org.eclipse.datatools.sqltools.sqleditor.perspectives.EditorPerspective";
	/**
	 * Stays null until one of the init overloads runs; run passes it to PerspectiveManager.
	 */
	private IWorkbenchWindow _window = null;

	public void run(IAction action) {
		// 运行链接数据库向导
		AddProfileViewAction profileAction = new AddProfileViewAction("org.eclipse.datatools.connectivity.db.category");
		profileAction.run();

		// Cancelling the wizard leaves the current perspective unchanged.
		if (profileAction.getWizardReturnCode() == Window.OK) {
			if (PerspectiveManager.shouldSwitchPerspective(_window, DTP_PERSPECTIVE_ID)) {
				// 切换视图至DATA
				PerspectiveManager.switchToPerspective(_window, DTP_PERSPECTIVE_ID);
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	public void dispose() {
		
	}

	public void init(IWorkbenchWindow window) {
		this._window = window;
	}

	public void init(IViewPart view) {
		// When launched from a view, the window comes from that view's site.
		this._window = view.getViewSite().getWorkbenchWindow();
	}
}
