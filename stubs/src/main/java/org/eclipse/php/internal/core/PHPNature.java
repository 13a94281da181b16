/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: the nature of a PHP
 * project.
 */
package org.eclipse.php.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class PHPNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() throws org.eclipse.core.runtime.CoreException {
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
