/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: the nature of a PHP
 * project, which puts the PHP builder on it.
 */
package org.eclipse.php.internal.core;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.core.project.build.PHPBuilder;

public class PHPNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() throws CoreException {
		IProjectDescription description = project.getDescription();
		for (ICommand command : description.getBuildSpec()) {
			if (PHPBuilder.BUILDER_ID.equals(command.getBuilderName())) {
				return;
			}
		}
		ICommand command = description.newCommand();
		command.setBuilderName(PHPBuilder.BUILDER_ID);
		ICommand[] spec = description.getBuildSpec();
		ICommand[] newSpec = Arrays.copyOf(spec, spec.length + 1);
		newSpec[spec.length] = command;
		description.setBuildSpec(newSpec);
		project.setDescription(description, null);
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
