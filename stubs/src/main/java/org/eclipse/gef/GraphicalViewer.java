/*
 * Stand-in for the Graphical Editing Framework, which no registry serves: only the members this
 * project calls. The viewer is the diagram canvas of the Graphiti editor stand-in.
 */
package org.eclipse.gef;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Control;

/** The canvas of a diagram; its selection holds the edit parts of the selected shapes. */
public interface GraphicalViewer extends ISelectionProvider {
	Control getControl();
}
