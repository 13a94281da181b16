/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK), which no registry serves: only the members this
 * project calls, on the in-memory script model.
 */
package org.eclipse.dltk.core.search;

import org.eclipse.dltk.core.IModelElement;

/** Where a search looks: the elements below a model element. */
public interface IDLTKSearchScope {
	int SOURCES = 1;

	/** The element whose descendants the scope holds. */
	IModelElement getElement();
}
