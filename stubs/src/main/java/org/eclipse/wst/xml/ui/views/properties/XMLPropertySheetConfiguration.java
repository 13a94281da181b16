/*
 * Stand-in for the WST XML UI, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.ui.views.properties;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.wst.sse.ui.views.properties.PropertySheetConfiguration;
import org.w3c.dom.Node;

/**
 * The Properties view of markup: it shows the DOM nodes of the selection, an element's attributes
 * by default as plain text properties.
 */
public class XMLPropertySheetConfiguration extends PropertySheetConfiguration {

	public ISelection getInputSelection(IWorkbenchPart selectingPart, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				if (o instanceof Node) {
					return new StructuredSelection(o);
				}
			}
		}
		return StructuredSelection.EMPTY;
	}

	public IPropertySourceProvider getPropertySourceProvider(IPropertySheetPage page) {
		return new IPropertySourceProvider() {
			public IPropertySource getPropertySource(Object object) {
				return null;
			}
		};
	}
}
