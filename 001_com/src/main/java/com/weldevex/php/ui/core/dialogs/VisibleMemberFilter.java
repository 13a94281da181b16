package com.weldevex.php.ui.core.dialogs;

import org.eclipse.dltk.core.IField;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class VisibleMemberFilter extends ViewerFilter {

	private final FieldLabelProvider owner;

	public VisibleMemberFilter(FieldLabelProvider owner) {
		this.owner = owner;
	}

	/**
	 * Keeps getter entries, and setter entries of fields that are not final; a field is kept when at least one of its
	 * children meets that rule.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {

		if (element instanceof FieldEntry) {
			FieldEntry entry = ((FieldEntry) element);
			if (entry.isGetter || !entry.isFinal) {
				return true;
			}
			return false;
		}
		if (element instanceof IField) {
			Object[] children = owner.getChildren(element);
			for (int i = 0; i < children.length; i++) {
				// Assumes every child of a field is a FieldEntry; any other type throws
				// ClassCastException.
				FieldEntry entry = ((FieldEntry) children[i]);
				if (entry.isGetter || !entry.isFinal) {
					return true;
				}
			}
			return false;
		}
		return true;

	}

}
