package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * The project that a creation operation makes: its name, workspace handle and folder.
 */
public interface IProjectProvider {

	String getProjectName();

	IProject getProject();

	/**
	 * Passed to ProjectUtils.createProject as the project's folder.
	 */
	IPath getLocationPath();
}
