/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui;

import org.eclipse.jface.viewers.ViewerComparator;

/** Sorts model elements and resources by their labels. */
public class ModelElementSorter extends ViewerComparator {
}
