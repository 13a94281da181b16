package com.weldevex.php.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/** The Register action: runs the register command (RegisterHandler) in its window. */
public class RegisterAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		// The window's handler service once init has run, else the workbench's.
		IHandlerService service = (window != null ? window : PlatformUI.getWorkbench())
				.getService(IHandlerService.class);
		try {
			service.executeCommand("com.weldevex.php.ui.register", null); //$NON-NLS-1$
		} catch (Exception e) {
			ZendPhpUiPlugin.logError(e);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
