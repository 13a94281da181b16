/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

public class PHPModelUtil {

	/** Whether the file's name has a PHP extension. */
	public static boolean isPhpFile(IFile file) {
		return PHPToolkitUtil.hasPhpExtention(file);
	}

	/** The classes of the model with the name (in any case). */
	public static CodeData[] getMatchingClasses(IPhpModel model, String className) {
		List<CodeData> found = new ArrayList<CodeData>();
		for (CodeData file : model.getFileDatas()) {
			for (PHPClassData data : ((PHPFileData) file).getClasses()) {
				if (data.getName().equalsIgnoreCase(className)) {
					found.add(data);
				}
			}
		}
		return found.toArray(new CodeData[found.size()]);
	}

	/** Whether the class extends the class of the name (in any case). */
	public static boolean hasSuperClass(PHPClassData classData, String superClassName) {
		return classData.getSuperClassData() != null && classData.getSuperClassData().getName().equalsIgnoreCase(superClassName);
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
