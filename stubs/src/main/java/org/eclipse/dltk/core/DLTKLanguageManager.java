/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: the languages of
 * the script model. The stand-in's only script language is PHP, whose nature is PDT's.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;

public class DLTKLanguageManager {

	public static IDLTKLanguageToolkit getLanguageToolkit(String natureId) {
		// Any nature id gives a toolkit here, never null; DLTK gives null for a nature with no
		// registered toolkit.
		return () -> natureId;
	}

	private static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	/** Whether the resource is a file of the script language's content type (PHP's). */
	public static boolean isScriptFile(IResource resource) {
		IContentType php = Platform.getContentTypeManager().getContentType("org.eclipse.php.core.phpsource"); //$NON-NLS-1$
		return resource instanceof IFile && php != null && php.isAssociatedWith(resource.getName());
	}

	/**
	 * Whether the open project has the nature of a script language.
	 */
	public static boolean hasScriptNature(IProject project) {
		try {
			return project.hasNature(PHP_NATURE);
		} catch (CoreException e) {
			return false;
		}
	}
}
