/*
 * Converts between resources and file-system relative paths against a base folder by handing both
 * directions to PathUtil; a file given as the base is replaced by its parent folder, so paths
 * resolve beside that file.
 */
package com.weldevex.php.wysiwyg.dialogs;

import com.xored.core.util.IRelativePathHandler;
import com.xored.core.util.PathUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class FileSystemRelativePathHandler implements IRelativePathHandler {

	private IResource base;

	public FileSystemRelativePathHandler(IResource base) {
		if (base instanceof IFile) {
			base = base.getParent();
		}
		this.base = base;
	}

	public String absoluteToRelative(IResource target) {
		return PathUtil.absoluteToFileSystemRelative(base, target);
	}

	public IResource relativeToAbsolute(String path) {
		return PathUtil.fileSystemRelativeToAbsolute(base, path);
	}

}
