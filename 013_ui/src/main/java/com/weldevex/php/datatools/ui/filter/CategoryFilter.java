/*
 * Hides the "ODA Data Sources" and "Unsupported" categories and the BIRT sample connection profile
 * from a viewer by exact display name. Every other element passes.
 */
package com.weldevex.php.datatools.ui.filter;

import org.eclipse.datatools.connectivity.ICategory;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class CategoryFilter extends ViewerFilter {
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof ICategory) {
			ICategory category = (ICategory) element;
			String name = category.getName();
			// Calling equals on the literal keeps this safe for a null name, and such a category
			// stays visible.
			return !("ODA Data Sources".equals(name) || "Unsupported".equals(name));
		} else if (element instanceof IConnectionProfile) {
			String name = ((IConnectionProfile) element).getName();
			return !("BIRT Classic Models Sample Database".equals(name));
		}

		return true;
	}
}
