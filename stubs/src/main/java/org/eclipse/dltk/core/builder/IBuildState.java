/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

/** What a build of a project keeps from one build to the next; the stand-in keeps nothing. */
public interface IBuildState {
}
