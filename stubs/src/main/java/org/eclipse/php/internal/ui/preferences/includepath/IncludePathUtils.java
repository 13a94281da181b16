/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.preferences.includepath;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;

/** Paths of elements as PHP's include path sees them; the project's root is its include path. */
public class IncludePathUtils {

	/** The path of the element's file relative to its project, or an empty path when it has no file there. */
	public static IPath getRelativeLocationFromIncludePath(IScriptProject project, IModelElement element) {
		IResource resource = element.getResource();
		for (IModelElement e = element; resource == null && e != null; e = e.getParent()) {
			resource = e.getResource();
		}
		if (resource == null) {
			return Path.EMPTY;
		}
		IPath full = resource.getFullPath();
		IPath root = project != null && project.getProject() != null ? project.getProject().getFullPath() : null;
		if (root != null && root.isPrefixOf(full)) {
			return full.removeFirstSegments(root.segmentCount()).makeRelative();
		}
		return full;
	}
}
