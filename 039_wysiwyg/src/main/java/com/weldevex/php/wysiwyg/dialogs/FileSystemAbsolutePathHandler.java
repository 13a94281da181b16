package com.weldevex.php.wysiwyg.dialogs;

import com.xored.core.util.IRelativePathHandler;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class FileSystemAbsolutePathHandler implements IRelativePathHandler {

	public String absoluteToRelative(IResource target) {
		// Returns the resource's file system location as an absolute path string, not a path
		// relative to any base.
		return target.getLocation().toString();
	}

	/**
	 * Resolves a workspace path or a file system location against the workspace root; returns null
	 * when no member exists there.
	 */
	public IResource relativeToAbsolute(String path) {
		IResource resource = ((IContainer) ResourcesPlugin.getWorkspace().getRoot())
				.findMember(new Path(path));
		IFile file = resource != null ? null : ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(path));
		return file == null ? resource : ((IContainer) ResourcesPlugin.getWorkspace().getRoot())
				.findMember(file.getFullPath());
	}

}
