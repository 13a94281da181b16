package com.weldevex.php.core.fileNetwork;

import com.weldevex.php.core.pathMapper.IIncludesMapper;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;

/**
 * Paths of the file network: a file is keyed by its workspace path, an include by the path it names.
 */
public class FileNetworkUtils {

	private FileNetworkUtils() {
	}

	public static IPath getFilePath(PHPFileData fileData) {
		return toPath(fileData.getName());
	}

	public static IPath getNodePath(FileNode node) {
		return getFilePath(node.getFileData());
	}

	public static IPath getParentPath(IPath path) {
		// Example: "/p/lib/a.php" gives "/p/lib".
		return path.removeLastSegments(1);
	}

	public static IPath getIncludePath(PHPIncludeFileData include) {
		return toPath(include.getName());
	}

	public static String getFileName(IPath path) {
		return path.lastSegment();
	}

	public static IPath toPath(String path) {
		return new Path(path);
	}

	/**
	 * The file of the model that an include names: the include path goes through the project's
	 * mappings first; a relative path is looked up beside the including file, then from the
	 * project's root.
	 * 
	 * @param directory
	 *            the folder of the including file
	 * @return the included file's data, or null when the model has no such file
	 */
	public static PHPFileData resolveInclude(IPhpModel model, IIncludesMapper mapper, IPath directory,
			IPath include) {
		// A mapping replaces the include path; the unmapped path is then not tried.
		IPath mapped = mapper.findMapping(include);
		IPath path = mapped != null ? mapped : include;
		if (path.isAbsolute()) {
			// Absolute paths are looked up as they are, with neither fallback.
			return model.getFileData(path.toString());
		}
		// Example: directory "/p/lib" and include "x.php" give "/p/lib/x.php".
		PHPFileData data = model.getFileData(directory.append(path).toString());
		if (data == null && model instanceof PHPProjectModel && ((PHPProjectModel) model).getProject() != null) {
			// This applies only to a project model with a project. Example: project "/p" and
			// include "x.php" give "/p/x.php".
			data = model.getFileData(((PHPProjectModel) model).getProject().getFullPath().append(path).toString());
		}
		return data;
	}
}
