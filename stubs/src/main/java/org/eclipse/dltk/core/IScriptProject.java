/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.resources.IProject;

/** The script side of a workspace project. */
public interface IScriptProject extends IModelElement {
	IProject getProject();

	ISourceModule[] getSourceModules();

	IBuildpathEntry[] getRawBuildpath() throws ModelException;

	/** Replaces the buildpath; containers not yet set are set by their initializers. */
	void setRawBuildpath(IBuildpathEntry[] entries, org.eclipse.core.runtime.IProgressMonitor monitor)
			throws ModelException;
	default boolean isOpen() {
		return getProject().isOpen();
	}

	default org.eclipse.core.runtime.IPath getPath() {
		return getProject().getFullPath();
	}

	default org.eclipse.core.resources.IResource getResource() {
		return getProject();
	}

	/** The source and library roots of the project; the in-memory model keeps none apart from the project. */
	default IProjectFragment[] getProjectFragments() throws ModelException {
		return new IProjectFragment[0];
	}
}
