/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the nature of hybrid mobile
 * projects, which needs no set-up.
 */
package org.eclipse.thym.core.natures;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class HybridAppNature implements IProjectNature {

	public static final String NATURE_ID = "org.eclipse.thym.core.HybridAppNature"; //$NON-NLS-1$

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
