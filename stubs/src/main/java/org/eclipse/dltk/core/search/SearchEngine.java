/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK), which no registry serves: only the members this
 * project calls, on the in-memory script model.
 */
package org.eclipse.dltk.core.search;

import org.eclipse.dltk.core.IModelElement;

public class SearchEngine {

	/** The scope of the element and what is below it. */
	public static IDLTKSearchScope createSearchScope(IModelElement element) {
		return () -> element;
	}

	/** The scope of the element and what is below it; the in-memory model holds only sources. */
	public static IDLTKSearchScope createSearchScope(IModelElement element, int includeMask) {
		return createSearchScope(element);
	}
}
