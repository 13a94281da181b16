/*
 * Stand-in for PDT's perspective switching helper, which no registry serves: asks the user before a
 * window changes to another perspective.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class PerspectiveManager {

	/**
	 * True when the perspective exists, is not the window's current one, and the user agrees to open
	 * it.
	 */
	public static boolean shouldSwitchPerspective(IWorkbenchWindow window, String perspectiveId) {
		IPerspectiveDescriptor perspective = PlatformUI.getWorkbench().getPerspectiveRegistry()
				.findPerspectiveWithId(perspectiveId);
		IWorkbenchPage page = window.getActivePage();
		if (perspective == null || (page != null && page.getPerspective() != null
				&& perspectiveId.equals(page.getPerspective().getId()))) {
			return false;
		}
		return MessageDialog.openQuestion(window.getShell(), "Open Perspective", //$NON-NLS-1$
				"This kind of work goes with the " + perspective.getLabel() + " perspective. Open it now?"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void switchToPerspective(IWorkbenchWindow window, String perspectiveId) {
		try {
			PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
		} catch (WorkbenchException e) {
			ErrorDialog.openError(window.getShell(), "Open Perspective", e.getMessage(), e.getStatus()); //$NON-NLS-1$
		}
	}

	/** Whether the window's active page shows the perspective. */
	public static boolean isCurrentPerspective(IWorkbenchWindow window, String perspectiveId) {
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IPerspectiveDescriptor p = page == null ? null : page.getPerspective();
		return p != null && p.getId().equals(perspectiveId);
	}
}
