/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.jface.viewers.LabelProvider;

/** Labels of model elements: their names. */
public class ModelElementLabelProvider extends LabelProvider {
	@Override
	public String getText(Object element) {
		if (element instanceof IModelElement) {
			return ((IModelElement) element).getElementName();
		}
		return super.getText(element);
	}
}
