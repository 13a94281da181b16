package com.weldevex.php.debug.internal.ui.actions;

import com.weldevex.php.debug.internal.ui.launching.DebugURLDialog;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.ui.core.proxies.LicensedActionDelegate;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens the Debug URL dialog, or the Profile URL dialog when the action's class is given the data
 * "profile".
 */
public class DebugURLAction extends LicensedActionDelegate implements IWorkbenchWindowActionDelegate, IExecutableExtension {

	private IWorkbenchWindow window;
	private boolean isProfile;

	public DebugURLAction() {
		// getDefault is null until the UI plug-in starts, so this action needs it started.
		super(DebugUiPlugin.getDefault().getID(), DebugUiPlugin.getDefault().getVersion());
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		// Any other data, null included, opens the Debug URL dialog.
		isProfile = "profile".equals(data); //$NON-NLS-1$
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void licensedRun(IAction action) {
		new DebugURLDialog(window.getShell(), isProfile).open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
