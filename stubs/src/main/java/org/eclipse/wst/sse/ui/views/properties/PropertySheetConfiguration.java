/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.ui.views.properties;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * How the Properties view shows a structured editor's selection: the selection it takes and the
 * property sources of its objects. Registered at the editor configuration point for a content
 * type (&lt;propertySheetConfiguration target="..." class="..."/&gt;).
 */
public class PropertySheetConfiguration {

	/** The objects the view shows: the structured part of the editor's selection. */
	public ISelection getInputSelection(IWorkbenchPart selectingPart, ISelection selection) {
		return selection;
	}

	/** The property sources of the objects; null gives the view's own (adapters). */
	public IPropertySourceProvider getPropertySourceProvider(IPropertySheetPage page) {
		return null;
	}

	public void unconfigure() {
	}
}
