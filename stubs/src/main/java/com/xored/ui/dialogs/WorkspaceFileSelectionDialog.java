/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.dialogs;

import com.xored.core.util.IRelativePathHandler;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Chooses a workspace file of the filter's kind ("HTML Files", "Images", "CSS Files", "Scripts",
 * else any file); the choice is given as the path that the path handler writes.
 */
public class WorkspaceFileSelectionDialog extends ElementTreeSelectionDialog {

	private final IRelativePathHandler pathHandler;
	private String relativePath;
	private String[] extensions = new String[0];

	public WorkspaceFileSelectionDialog(Shell parent, IRelativePathHandler pathHandler) {
		super(parent, new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
		this.pathHandler = pathHandler;
		setInput(ResourcesPlugin.getWorkspace().getRoot());
		addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (!(element instanceof IFile) || extensions.length == 0) {
					return true;
				}
				String extension = ((IFile) element).getFileExtension();
				for (String e : extensions) {
					if (e.equalsIgnoreCase(extension)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDefaultFilter(String filter) {
		extensions = "HTML Files".equals(filter) ? new String[] { "html", "htm", "php", "xhtml" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				: "Images".equals(filter) ? new String[] { "png", "gif", "jpg", "jpeg", "svg" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						: "CSS Files".equals(filter) ? new String[] { "css" } //$NON-NLS-1$ //$NON-NLS-2$
								: "Scripts".equals(filter) ? new String[] { "js" } : new String[0]; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setRelativePath(String path) {
		relativePath = path;
		IResource resource = path == null || path.length() == 0 ? null : pathHandler.relativeToAbsolute(path);
		if (resource != null) {
			setInitialSelection(resource);
		}
	}

	/** The path of the chosen file, or the path given before when nothing was chosen. */
	public String getRelativePath() {
		Object chosen = getFirstResult();
		return chosen instanceof IFile ? pathHandler.absoluteToRelative((IFile) chosen) : relativePath;
	}
}
