package com.weldevex.php.ccm.internal.ui.launch;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows the folders and the files with one of the given extensions, in open projects that have
 * one of the given natures (any project when none is given).
 */
public class ApplicationFileViewerFilter extends ViewerFilter {

	private final String[] requiredNatures;
	private final String[] extensions;

	public ApplicationFileViewerFilter(String[] requiredNatures, String[] extensions) {
		// Null natures mean any open project. Extensions are kept as given and must be non-null
		// once files are filtered.
		this.requiredNatures = requiredNatures != null ? requiredNatures : new String[0];
		this.extensions = extensions;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IProject) {
			IProject project = (IProject) element;
			if (!project.isOpen()) {
				return false;
			}
			try {
				for (String nature : requiredNatures) {
					if (project.hasNature(nature)) {
						return true;
					}
				}
			} catch (CoreException e) {
				// A project whose natures cannot be read is hidden.
				return false;
			}
			return requiredNatures.length == 0;
		}
		if (element instanceof IContainer) {
			// Every folder passes, even one with no matching file in it.
			return true;
		}
		if (element instanceof IFile) {
			String extension = ((IFile) element).getFileExtension();
			for (String e : extensions) {
				// Case is ignored, so "HTML" matches "html"; a file without an extension (null)
				// matches none.
				if (e.equalsIgnoreCase(extension)) {
					return true;
				}
			}
		}
		return false;
	}
}
