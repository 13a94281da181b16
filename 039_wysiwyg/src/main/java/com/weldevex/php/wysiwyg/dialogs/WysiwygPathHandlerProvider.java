/*
 * Each call builds a new path handler from the file in the active editor, pairing file-system
 * relative paths from that file's folder with absolute workspace lookup.
 */
package com.weldevex.php.wysiwyg.dialogs;

import com.xored.core.util.AbsoluteRelativePathHandler;
import com.xored.core.util.IRelativePathHandler;
import com.xored.core.util.PathUtil;
import com.xored.ui.dialogs.PathHandlerProvider;

import org.eclipse.core.resources.IFile;

public class WysiwygPathHandlerProvider extends PathHandlerProvider {

	public IRelativePathHandler getPathHandler() {
		IFile activeFile = PathUtil.getFileInActiveEditor();
		return new AbsoluteRelativePathHandler(new FileSystemRelativePathHandler(activeFile), new FileSystemAbsolutePathHandler());
	}

}
