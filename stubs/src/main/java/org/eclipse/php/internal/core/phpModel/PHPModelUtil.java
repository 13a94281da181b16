/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;

public class PHPModelUtil {

	/** Whether the file's name has a PHP extension. */
	public static boolean isPhpFile(IFile file) {
		return PHPToolkitUtil.hasPhpExtention(file);
	}

	/** The workspace resource of the element's file, or null when the workspace has none. */
	public static IResource getResource(Object element) {
		if (!(element instanceof CodeData)) {
			return null;
		}
		CodeData data = (CodeData) element;
		String fileName = data.getUserData() != null ? data.getUserData().getFileName() : data.getName();
		return fileName == null ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(fileName);
	}
}
