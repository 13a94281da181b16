/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/** Perspective helpers. */
public class PerspectiveManager {
	/** Whether the window's active page shows the perspective. */
	public static boolean isCurrentPerspective(IWorkbenchWindow window, String perspectiveId) {
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IPerspectiveDescriptor p = page == null ? null : page.getPerspective();
		return p != null && p.getId().equals(perspectiveId);
	}
}
