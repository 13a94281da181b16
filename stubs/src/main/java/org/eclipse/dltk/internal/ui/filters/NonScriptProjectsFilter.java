/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui.filters;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** Hides projects without the PHP nature. */
public class NonScriptProjectsFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		try {
			return !(element instanceof IProject) || !((IProject) element).isOpen()
					|| ((IProject) element).hasNature("org.eclipse.php.core.PHPNature"); //$NON-NLS-1$
		} catch (CoreException e) {
			return false;
		}
	}
}
