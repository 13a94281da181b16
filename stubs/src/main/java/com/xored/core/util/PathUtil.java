/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.core.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Paths between workspace resources.
 */
public class PathUtil {

	/** The path from the base folder to the target ("../img/a.png"), or null without a base. */
	public static String absoluteToFileSystemRelative(IResource base, IResource target) {
		if (base == null || target == null) {
			return null;
		}
		return convertToRelative(target.getFullPath(), base.getFullPath().addTrailingSeparator());
	}

	/** The resource at the path from the base folder, or null. */
	public static IResource fileSystemRelativeToAbsolute(IResource base, String path) {
		if (!(base instanceof IContainer)) {
			return null;
		}
		return ((IContainer) base).findMember(new Path(path));
	}

	/** The path of the target from the folder of the base (a file, or a folder with a trailing /). */
	public static String convertToRelative(IPath target, IPath base) {
		IPath folder = base.hasTrailingSeparator() ? base : base.removeLastSegments(1);
		return target.makeRelativeTo(folder).toString();
	}

	/** The workspace file of the active editor, or null. */
	public static IFile getFileInActiveEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IEditorPart editor = page == null ? null : page.getActiveEditor();
		if (editor != null && editor.getEditorInput() instanceof IFileEditorInput) {
			return ((IFileEditorInput) editor.getEditorInput()).getFile();
		}
		return null;
	}
}
