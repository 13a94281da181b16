package com.weldevex.php.ui.wizards.phpElementsWizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels an element with the workspace path of the file that holds it, as a dialog's status line
 * shows it.
 */
public class StatusLineLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof IModelElement) {
			IPath path = ((IModelElement) element).getPath();
			// An element without a path falls back to its bare name. Other objects get
			// LabelProvider's text.
			return path == null ? ((IModelElement) element).getElementName() : path.toString();
		}
		return super.getText(element);
	}
}
