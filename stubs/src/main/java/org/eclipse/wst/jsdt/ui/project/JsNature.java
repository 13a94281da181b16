/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.ui.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class JsNature {

	public static final String NATURE_ID = "org.eclipse.wst.jsdt.core.jsNature"; //$NON-NLS-1$

	/**
	 * Whether the project is open and has the JavaScript nature.
	 */
	public static boolean hasNature(IProject project) {
		try {
			return project.isAccessible() && project.hasNature(NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}
}
