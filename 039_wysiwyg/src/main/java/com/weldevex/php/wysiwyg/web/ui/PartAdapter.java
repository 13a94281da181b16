package com.weldevex.php.wysiwyg.web.ui;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A part listener that does nothing until a subclass says otherwise, added to and removed from the
 * part service of a window.
 */
public class PartAdapter implements IPartListener {

	/** Starts the listener on the parts of the window. */
	public static void create(IWorkbenchWindow window, PartAdapter adapter) {
		window.getPartService().addPartListener(adapter);
	}

	/**
	 * Give it the same window and adapter that were passed to create.
	 */
	public static void remove(IWorkbenchWindow window, PartAdapter adapter) {
		window.getPartService().removePartListener(adapter);
	}

	/**
	 * The methods are empty, so a subclass overrides only the events it needs.
	 */
	public void partActivated(IWorkbenchPart part) {
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}
}
