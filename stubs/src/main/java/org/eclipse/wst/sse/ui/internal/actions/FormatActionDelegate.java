/*
 * Stand-in for the WST Structured Source Editing (SSE) UI's format action, which no registry serves.
 * The structured formatters are hosts that are not rebuilt: the action is enabled on a selection of
 * files or folders, and its run leaves their text as it is.
 */
package org.eclipse.wst.sse.ui.internal.actions;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

public class FormatActionDelegate implements IActionDelegate {

	public void run(IAction action) {
		// no formatter of a content type is rebuilt here
	}

	public void selectionChanged(IAction action, ISelection selection) {
		boolean resources = selection instanceof IStructuredSelection && !selection.isEmpty();
		if (resources) {
			for (Object element : ((IStructuredSelection) selection).toList()) {
				resources &= element instanceof IResource;
			}
		}
		action.setEnabled(resources);
	}
}
