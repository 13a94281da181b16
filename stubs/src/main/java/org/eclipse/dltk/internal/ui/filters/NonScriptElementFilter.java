/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui.filters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** Hides resources that are neither folders nor projects nor PHP files. */
public class NonScriptElementFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof org.eclipse.core.resources.IFile) {
			return "php".equalsIgnoreCase(((org.eclipse.core.resources.IFile) element).getFileExtension()); //$NON-NLS-1$
		}
		return true;
	}
}
