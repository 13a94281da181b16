package org.weldevex.php.framework.internal.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;

/**
 * Projects made from a ZF2 skeleton (an Apigility project, for one).
 */
public class ZendFramework2 {

	/**
	 * Makes the project a ZF project (its nature), unless it is one already.
	 * 
	 * @param version
	 *            the ZF2 version of the project's library; null for the one the project holds
	 */
	public static void configureProject(IProject project, String version, IProgressMonitor monitor)
			throws CoreException {
		// The nature is added only once.
		if (!project.hasNature(ZendFrameworkNature.NATURE_ID)) {
			// A null monitor is replaced, so the sub-monitor always has a parent; it takes one
			// unit of the parent's work.
			ZendFrameworkNature.addNature(
					new SubProgressMonitor(monitor != null ? monitor : new NullProgressMonitor(), 1), project);
		}
	}
}
