/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: the languages of
 * the script model. The stand-in's only script language is PHP, whose nature is PDT's.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class DLTKLanguageManager {

	public static IDLTKLanguageToolkit getLanguageToolkit(String natureId) {
		return () -> natureId;
	}

	private static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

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
