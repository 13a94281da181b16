/*
 * Stand-in for the WST HTML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.html.core.internal.htmlcss;

import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleSheetAdapter;

/**
 * The adapter of a style element: its text as a style sheet.
 */
public abstract class StyleElementAdapter implements IStyleSheetAdapter {

	public boolean isAdapterForType(Object type) {
		return type == IStyleSheetAdapter.class;
	}
}
