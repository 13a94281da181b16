package com.weldevex.php.testing;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;

/** The PHP projects that tests make in the running platform's workspace. */
public final class PhpProjects {

	private PhpProjects() {
	}

	/**
	 * A new open project with the PHP nature; one of the name that an earlier run left is taken out, with
	 * its files (also when the workspace did not keep it).
	 */
	public static IProject create(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Creating and opening it first lets the forced delete remove a folder that an earlier run
		// left on disk.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		project.delete(true, null);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// Replaces whatever natures the description had with the PHP nature alone.
		description.setNatureIds(new String[] { "org.eclipse.php.core.PHPNature" });
		project.setDescription(description, null);
		return project;
	}
}
