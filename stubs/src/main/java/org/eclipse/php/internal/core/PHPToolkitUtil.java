/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.php.internal.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;

public class PHPToolkitUtil {

	public static final String NATURE_ID = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	/** Gives the project the PHP version of new projects (the newest), unless it has one. */
	public static void setProjectVersion(IProject project) {
		try {
			if (project.isAccessible() && project.getPersistentProperty(org.eclipse.php.internal.core.project.ProjectOptions.PHP_VERSION) == null) {
				org.eclipse.php.internal.core.project.ProjectOptions.setPhpVersion(PHPVersion.PHP5_3, project);
			}
		} catch (CoreException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Whether the project is open and has the PHP nature.
	 */
	public static boolean isPhpProject(IProject project) throws CoreException {
		return project.isAccessible() && project.hasNature(NATURE_ID);
	}

	/**
	 * Whether the file name ends in a PHP extension (php, php3, php4, php5, phtml, inc).
	 */
	public static boolean hasPhpExtention(IFile file) {
		// The extensions are a fixed list here. PDT takes them from the PHP content type, so
		// extensions a user adds there are not known.
		String extension = file == null ? null : file.getFileExtension();
		return extension != null && java.util.Arrays.asList("php", "php3", "php4", "php5", "phtml", "inc") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				.contains(extension.toLowerCase());
	}

	/**
	 * Whether the file is an existing PHP file.
	 */
	public static boolean isPhpFile(IFile file) {
		return file != null && file.exists() && hasPhpExtention(file);
	}

	/**
	 * The source module of a PHP file, or null for any other file.
	 */
	public static ISourceModule getSourceModule(IFile file) {
		return hasPhpExtention(file) ? DLTKCore.createSourceModuleFrom(file) : null;
	}

	/**
	 * The source module of an object: a model element's, a PHP file's, the workspace PHP file's at a
	 * local path (a string), or an adaptable's as one of those; else null.
	 */
	public static ISourceModule getSourceModule(Object element) {
		if (element instanceof IModelElement) {
			return getSourceModule((IModelElement) element);
		}
		if (element instanceof String) {
			element = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path((String) element));
		}
		if (element instanceof IFile) {
			return getSourceModule((IFile) element);
		}
		if (element instanceof IAdaptable) {
			IModelElement model = ((IAdaptable) element).getAdapter(IModelElement.class);
			return model != null ? getSourceModule(model) : getSourceModule(((IAdaptable) element).getAdapter(IFile.class));
		}
		return null;
	}

	/**
	 * The source module an element belongs to (itself for a source module), or null.
	 */
	public static ISourceModule getSourceModule(IModelElement element) {
		IModelElement module = element == null ? null : element.getAncestor(IModelElement.SOURCE_MODULE);
		return module instanceof ISourceModule ? (ISourceModule) module : null;
	}
}
