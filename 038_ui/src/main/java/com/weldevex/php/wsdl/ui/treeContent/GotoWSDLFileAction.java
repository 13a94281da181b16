/*
 * Context-menu action that opens the PHP element chosen in a tree in its editor. selectionChanged
 * records the first element of each structured selection, and runAction later hands that stored
 * element to EditorUtility.openPhpElement, so nothing happens until a selection has arrived.
 */
package com.weldevex.php.wsdl.ui.treeContent;

import com.weldevex.php.ui.core.proxies.BasePluginAction;
import com.weldevex.php.wsdl.ui.Logger;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;
import com.weldevex.php.wsdl.ui.util.EditorUtility;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class GotoWSDLFileAction extends BasePluginAction implements IObjectActionDelegate {

	/**
	 * Last selected element; it stays null until a structured selection arrives and becomes null
	 * again after an empty selection, since getFirstElement then gives null.
	 */
	private PHPCodeData selectedData = null;
	
	public GotoWSDLFileAction() {
		super(WSDLUiPlugin.getInstance().getPluginId(), WSDLUiPlugin.getInstance().getBundleName());
		// Raises the counter shared with WSDLTreeContentProvider whenever the plugin's
		// errorsLogged flag is set when the action is built.
		if (WSDLUiPlugin.errorsLogged) {
			WSDLTreeContentProvider.updateCounter++;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * Opens the selected PHP element in its editor.
	 */
	public void runAction(IAction action) {
		if (selectedData == null) {
			return;
		}
		try {
			EditorUtility.openPhpElement(selectedData);
		} catch (PartInitException e) {
			// A failure to open the editor is logged, not shown to the user.
			Logger.logError(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Any other kind of selection leaves the previously stored element in place.
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			return;
		}
		IStructuredSelection s = (IStructuredSelection)selection;
		selectedData = (PHPCodeData) s.getFirstElement();
	}

}
