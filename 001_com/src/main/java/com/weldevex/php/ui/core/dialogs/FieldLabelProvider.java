/*
 * Serves a tree whose roots are the map's keys and whose children are the arrays stored under each
 * non-constant field. The map is only assigned in the constructor, so changing what the tree shows
 * means changing that map's contents.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.util.Map;

import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.php.core.compiler.PHPFlags;

/**
 * Content provider returning the map's fields as elements and the entries
 * mapped to each non-constant field as its children.
 */
public class FieldLabelProvider implements ITreeContentProvider {

	private Map childrenMap;
	private static final Object[] EMPTY_CHILDREN = new Object[0];
	private Viewer viewer;

	/**
	 * Constructor for FieldLabelProvider.
	 */
	public FieldLabelProvider(Map childrenMap) {
		this.childrenMap = childrenMap;
	}

	/*
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	public Viewer getViewer() {
		return viewer;
	}

	/*
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IField) {
			IField field = (IField) parentElement;

			try {
				int flags = field.getFlags();
				if (!PHPFlags.isConstant(flags)) {
					// Map values must be Object[] arrays, or this cast throws.
					return (Object[]) childrenMap.get(parentElement);
				}
			} catch (ModelException e) {
				// If the flags cannot be read, the error is logged and the field falls through to
				// having no children.
				ZendPhpUiPlugin.logError(e);
			}
		}

		return EMPTY_CHILDREN;
	}

	/*
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		// Fields resolve to their declaring type and entries to their field, which gives a
		// two-level path back to the root.
		if (element instanceof IMember) {
			return ((IMember) element).getDeclaringType();
		}
		if (element instanceof FieldEntry) {
			return ((FieldEntry) element).field;
		}

		return null;
	}

	/*
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds the full child list to answer, so each call costs a flag lookup and a map access.
		return getChildren(element).length > 0;
	}

	/*
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		// The input element is ignored, and roots come in the map's key iteration order.
		return childrenMap.keySet().toArray();
	}

	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
	}
}
