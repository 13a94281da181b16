/*
 * Stand-in for the Graphical Editing Framework, which no registry serves: only the members this
 * project calls. The viewer is the diagram canvas of the Graphiti editor stand-in.
 */
package org.eclipse.gef;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

/** The context menu of a viewer, built anew each time it is shown. */
public abstract class ContextMenuProvider extends MenuManager implements IMenuListener {
	private final GraphicalViewer viewer;

	public ContextMenuProvider(GraphicalViewer viewer) {
		this.viewer = viewer;
		setRemoveAllWhenShown(true);
		addMenuListener(this);
	}

	public GraphicalViewer getViewer() {
		return viewer;
	}

	public abstract void buildContextMenu(IMenuManager menu);

	@Override
	public void menuAboutToShow(IMenuManager menu) {
		buildContextMenu(menu);
	}
}
