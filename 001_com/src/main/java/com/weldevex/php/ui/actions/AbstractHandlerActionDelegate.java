package com.weldevex.php.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.proxies.LicensedActionDelegate;

/**
 * A popup or editor action that runs a command (whose handler then works on the current
 * selection), once the licence check of the plug-in passes.
 */
public abstract class AbstractHandlerActionDelegate extends LicensedActionDelegate
		implements IObjectActionDelegate, IEditorActionDelegate {

	private String commandId;
	private IWorkbenchPart part;

	public AbstractHandlerActionDelegate(String pluginId, String bundleVersion) {
		super(pluginId, bundleVersion);
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		part = targetEditor;
	}

	/**
	 * The selection is not kept; the command's handler reads the current one itself.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	protected void licensedRun(IAction action) {
		// The part site's handler service lets the handler see that part's selection; before any
		// part is set, the workbench's service is used.
		IHandlerService service = part != null ? part.getSite().getService(IHandlerService.class)
				: PlatformUI.getWorkbench().getService(IHandlerService.class);
		try {
			// commandId must be set before the action runs.
			service.executeCommand(commandId, null);
		} catch (Exception e) {
			// Undefined, disabled or unhandled commands and handler failures are logged, not
			// thrown.
			ZendPhpUiPlugin.logError(e);
		}
	}
}
