/*
 * Orders type bindings in a viewer by their subtype relation, leaving unrelated types equal and
 * handing other elements to the default ViewerComparator ordering.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.php.internal.core.ast.nodes.Bindings;
import org.eclipse.php.internal.core.ast.nodes.ITypeBinding;

class TypeBindingComparator extends ViewerComparator {
	/**
	 * Index 0 holds the declaring class and indexes 1 onward its supertypes; empty when
	 * constructed with null.
	 */
	private ITypeBinding[] bindings = new ITypeBinding[0];

	public TypeBindingComparator(ITypeBinding decClass) {
		if (decClass != null) {
			ITypeBinding[] superTypes = Bindings.getAllSuperTypes(decClass);
			bindings = new ITypeBinding[superTypes.length + 1];
			bindings[0] = decClass;
			System.arraycopy(superTypes, 0, bindings, 1, superTypes.length);
		}
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof ITypeBinding && e2 instanceof ITypeBinding) {
			ITypeBinding b1 = (ITypeBinding) e1;
			ITypeBinding b2 = (ITypeBinding) e2;
			// When b2 is subtype-compatible with b1, e1 sorts after e2; the reverse check puts e1
			// first; unrelated types compare equal.
			if (b2.isSubTypeCompatible(b1)) {
				return 1;
			} else if (b1.isSubTypeCompatible(b2)) {
				return -1;
			}
			return 0;
		}
		return super.compare(viewer, e1, e2);
	}
}
