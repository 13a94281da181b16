/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A folder of script sources (a package). */
public interface IScriptFolder extends IModelElement {

	/** The module of the file at the path under this folder, which need not exist. */
	ISourceModule getSourceModule(String path);
}
