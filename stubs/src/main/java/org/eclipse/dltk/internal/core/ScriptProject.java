/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;

/** A project of the in-memory model; its modules are those added to it. */
public class ScriptProject extends ModelElement implements IScriptProject {
	private final IProject project;
	private final List<ISourceModule> modules = new ArrayList<ISourceModule>();

	public ScriptProject(IProject project) {
		super(null, project == null ? "" : project.getName()); //$NON-NLS-1$
		this.project = project;
	}

	public int getElementType() {
		return SCRIPT_PROJECT;
	}

	public IScriptProject getScriptProject() {
		return this;
	}

	public IProject getProject() {
		return project;
	}

	public ISourceModule[] getSourceModules() {
		return modules.toArray(new ISourceModule[modules.size()]);
	}

	void add(ISourceModule module) {
		modules.add(module);
	}
}
