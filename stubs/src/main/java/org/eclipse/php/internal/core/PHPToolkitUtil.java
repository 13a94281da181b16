/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.php.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class PHPToolkitUtil {

	public static final String NATURE_ID = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	/**
	 * Whether the project is open and has the PHP nature.
	 */
	public static boolean isPhpProject(IProject project) throws CoreException {
		return project.isAccessible() && project.hasNature(NATURE_ID);
	}
}
