/*
 * Stand-in for the WST HTML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.html.core.internal.htmlcss;

import org.eclipse.wst.css.core.internal.provisional.adapters.ICSSModelAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;

/**
 * Gives the style adapter (the CSS model of a style element or attribute) of an HTML node.
 */
public class StyleAdapterFactory {

	private static final StyleAdapterFactory INSTANCE = new StyleAdapterFactory();

	public static StyleAdapterFactory getInstance() {
		return INSTANCE;
	}

	/** The CSS model adapter the node carries, or null. */
	public INodeAdapter adapt(INodeNotifier target) {
		// Only finds the adapter. WST also creates missing ones.
		return target == null ? null : target.getAdapterFor(ICSSModelAdapter.class);
	}
}
