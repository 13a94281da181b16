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
}
