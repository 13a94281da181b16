package com.weldevex.php.semanticanalysis.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.core.libfolders.LibraryFolderManager;
import org.eclipse.php.internal.core.PHPToolkitUtil;

/**
 * Which source modules a build analyses.
 */
public class BuildUtils {

	private BuildUtils() {
	}

	/**
	 * Whether the module is a PHP file of the workspace that exists and is not in a library folder,
	 * whose code is not the project's own.
	 */
	public static boolean isValidSourceModule(ISourceModule module, LibraryFolderManager libraryFolders) {
		// A null or no longer existing module is never analysed.
		if (module == null || !module.exists()) {
			return false;
		}
		IResource resource = module.getResource();
		// Only files count, so the cast is sound after the type test; files in a library folder
		// are left out.
		return resource != null && resource.getType() == IResource.FILE
				&& PHPToolkitUtil.hasPhpExtention((org.eclipse.core.resources.IFile) resource)
				&& !libraryFolders.isInLibraryFolder(resource);
	}
}
