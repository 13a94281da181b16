package org.weldevex.php.framework.ui.explorer;

import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Filter used to show only Zend Framework script projects in the view.
 */
public class NonFrameworkProjectsFilter extends ViewerFilter {

	public static boolean enabled = false;

	/**
	 * Only script projects are tested; every other element passes, so children inside a framework
	 * project stay visible.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IScriptProject) {
			return ZendFrameworkPlugin.isFrameworkProject(((IScriptProject)element).getProject());
		}
		return true;
	}
	
}
