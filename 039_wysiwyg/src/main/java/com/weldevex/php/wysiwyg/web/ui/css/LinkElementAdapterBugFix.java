/*
 * Makes sure the element behind a LinkElementAdapter carries an IModelProvideAdapter by attaching
 * a shared adapter whose callbacks do nothing. Elements that already have one, and adapters of any
 * other type, are left unchanged. Because the check runs first, repeated calls never stack
 * adapters on the same element.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import org.eclipse.wst.css.core.internal.provisional.adapters.IModelProvideAdapter;
import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleSheetAdapter;
import org.eclipse.wst.html.core.internal.htmlcss.LinkElementAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.w3c.dom.Element;

/**
 * Adds a dummy <code>IModelProvideAdapter</code> to the element of a
 * <code>LinkElementAdapter</code> when the element has none.
 */
public class LinkElementAdapterBugFix {
	public static void fix(IStyleSheetAdapter adapter) {
		if ( adapter instanceof LinkElementAdapter ) {
			Element el = adapter.getElement();
			
			IModelProvideAdapter modelProvideAdapter = 
				(IModelProvideAdapter)((INodeNotifier)el).getExistingAdapter(IModelProvideAdapter.class);
			if ( modelProvideAdapter == null )
				((INodeNotifier)el).addAdapter(dummyModelProvideAdapter);
		}
	}
	
	/**
	 * One instance is shared by all elements, which is possible because it keeps no state.
	 */
	private static DummyModelProvideAdapter dummyModelProvideAdapter
			= new DummyModelProvideAdapter();
	
	private static class DummyModelProvideAdapter implements IModelProvideAdapter {
		public void modelProvided(IStructuredModel newModel) {
		}
		
		public void modelReleased(IStructuredModel newModel) {
		}
		
		public void modelRemoved(IStructuredModel newModel) {
		}
		
		public boolean isAdapterForType(Object type) {
			// Answering true only for IModelProvideAdapter.class lets getExistingAdapter find this
			// object on later calls, so fix adds it once.
			return type == IModelProvideAdapter.class ? true : false;
		}
		
		public void notifyChanged(INodeNotifier notifier, int eventType,
				Object changedFeature, Object oldValue, Object newValue,
				int pos) {
		}
		
	}
}
