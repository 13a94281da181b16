/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui.viewsupport;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/** The tree viewer of the script views (the real one also marks elements that have problems). */
public class ProblemTreeViewer extends TreeViewer {

	public ProblemTreeViewer(Composite parent, int style) {
		super(parent, style);
	}
}
