/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.jface.viewers.LabelProvider;

/** Labels of model elements: their names. */
public class ModelElementLabelProvider extends LabelProvider {
	public ModelElementLabelProvider() {
	}

	/** The flags choose what the real provider shows; the stand-in shows names only. */
	public ModelElementLabelProvider(int flags) {
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IModelElement) {
			return ((IModelElement) element).getElementName();
		}
		return super.getText(element);
	}
	public static final int SHOW_DEFAULT = 0;
}
