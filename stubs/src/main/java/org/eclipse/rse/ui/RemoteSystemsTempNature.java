/*
 * Stand-in for the Remote System Explorer (RSE) UI, which no registry serves: the nature of the
 * project that holds the local copies of remote files.
 */
package org.eclipse.rse.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class RemoteSystemsTempNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
