/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.ui.wizards;

import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** Makes script projects. */
public class BuildpathsBlock {

	/** Creates the project at the location (null: in the workspace) unless it exists, and opens it. */
	public static void createProject(IProject project, URI locationURI, IProgressMonitor monitor)
			throws CoreException {
		if (!project.exists()) {
			IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
			desc.setLocationURI(locationURI);
			project.create(desc, monitor);
		}
		if (!project.isOpen()) {
			project.open(monitor);
		}
	}

	/** Adds the nature to the project unless it has it. */
	public static void addScriptNature(IProject project, IProgressMonitor monitor, String nature)
			throws CoreException {
		if (!project.hasNature(nature)) {
			IProjectDescription description = project.getDescription();
			String[] prev = description.getNatureIds();
			String[] natures = new String[prev.length + 1];
			System.arraycopy(prev, 0, natures, 0, prev.length);
			natures[prev.length] = nature;
			description.setNatureIds(natures);
			project.setDescription(description, monitor);
		}
	}
}
