/*
 * Stand-in for the WST HTML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.html.core.internal.htmlcss;

import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleDeclarationAdapter;

/**
 * The adapter of an element's style attribute: its declarations as a CSS model of their own.
 */
public abstract class StyleAttrAdapter implements IStyleDeclarationAdapter {

	public boolean isAdapterForType(Object type) {
		return type == IStyleDeclarationAdapter.class;
	}
}
