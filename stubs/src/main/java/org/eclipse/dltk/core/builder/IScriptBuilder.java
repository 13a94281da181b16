/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IScriptProject;

/**
 * Registered at org.eclipse.dltk.core.builder for a nature: builds the changed modules of the projects
 * that have it.
 */
public interface IScriptBuilder {
	boolean initialize(IScriptProject project);

	void prepare(IBuildChange change, IBuildState state, IProgressMonitor monitor) throws CoreException;

	void build(IBuildChange change, IBuildState state, IProgressMonitor monitor) throws CoreException;

	void endBuild(IScriptProject project, IBuildState state, IProgressMonitor monitor);

	void clean(IScriptProject project, IProgressMonitor monitor);
}
