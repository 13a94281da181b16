/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A folder of script sources (a package); the in-memory model has none of its own. */
public interface IScriptFolder extends IModelElement {
}
