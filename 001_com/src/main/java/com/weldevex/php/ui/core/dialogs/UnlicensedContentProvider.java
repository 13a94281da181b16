package com.weldevex.php.ui.core.dialogs;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** The rows of the unlicensed features table: the dialog's array of features. */
class UnlicensedContentProvider implements IStructuredContentProvider {
	final UnlicensedFeaturesDialog owner;

	UnlicensedContentProvider(UnlicensedFeaturesDialog owner) {
		this.owner = owner;
	}

	public Object[] getElements(Object inputElement) {
		// The input must be an Object[]; any other input throws ClassCastException. The array
		// itself is returned.
		return (Object[]) inputElement;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
