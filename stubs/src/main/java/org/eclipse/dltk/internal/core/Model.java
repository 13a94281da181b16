/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;

/** The root of the script model: the open projects of the workspace. */
public class Model {

	/**
	 * Every open project counts here; DLTK lists only projects with a script nature.
	 */
	public IScriptProject[] getScriptProjects() throws ModelException {
		List<IScriptProject> projects = new ArrayList<IScriptProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.isOpen()) {
				projects.add(DLTKCore.create(project));
			}
		}
		return projects.toArray(new IScriptProject[projects.size()]);
	}
}
