/*
 * Links the navigator and Apigility editors in both directions. findSelection turns an Apigility
 * editor input into a selection of its project. activateEditor brings the already open editor for
 * a selected project to the front. Other inputs, empty selections and non-project elements are
 * ignored.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.navigator.ILinkHelper;

public class ApigilityLinkHelper implements ILinkHelper {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ILinkHelper#findSelection(org.eclipse.ui.IEditorInput)
	 */
	@Override
	public IStructuredSelection findSelection(IEditorInput anInput) {
		if (!(anInput instanceof ApigilityEditorInput)) {
			return null;
		} 
		
		ApigilityEditorInput input = (ApigilityEditorInput)anInput;
		return new StructuredSelection(input.getProject());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ILinkHelper#activateEditor(org.eclipse.ui.IWorkbenchPage, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void activateEditor(IWorkbenchPage aPage,
			IStructuredSelection aSelection) {
		if (aSelection == null || aSelection.isEmpty()) {
			return;
		} 
		Object element = aSelection.getFirstElement();
		if (!(element instanceof IProject)) {
			return;
		} 
		IProject project = (IProject)aSelection.getFirstElement();
		// A new input is enough to look up the open editor because inputs compare equal by project
		// alone. Nothing is opened when no editor is found.
		ApigilityEditorInput input = new ApigilityEditorInput(project);
		
		IEditorPart editor = aPage.findEditor(input);
		if (editor != null) {
			aPage.bringToTop(editor);
		}
	}

}
