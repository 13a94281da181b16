package com.weldevex.php.gateful.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows the files with one of the extensions in open projects that have all the natures, and the
 * folders on the way to them.
 */
public class ApplicationFileViewerFilter extends ViewerFilter {
	private final String[] natures;
	private final String[] extensions;

	public ApplicationFileViewerFilter(String[] natures, String[] extensions) {
		// With no natures given, every open project passes.
		this.natures = natures == null ? new String[0] : natures;
		this.extensions = extensions;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IProject) {
			IProject project = (IProject) element;
			try {
				for (String nature : natures) {
					// isOpen is checked first because hasNature throws on a closed project.
					if (!project.isOpen() || !project.hasNature(nature)) {
						return false;
					}
				}
			} catch (CoreException e) {
				return false;
			}
			// Also reached when there are no natures, so closed projects stay hidden.
			return project.isOpen();
		}
		// Every folder passes, even one with no matching file under it.
		if (element instanceof IContainer) {
			return true;
		}
		if (element instanceof IFile) {
			String ext = ((IFile) element).getFileExtension();
			for (String e : extensions) {
				// Case-insensitive match; a file without an extension has a null extension and
				// never matches.
				if (e.equalsIgnoreCase(ext)) {
					return true;
				}
			}
		}
		return false;
	}
}
