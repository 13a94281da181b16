/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.internal.core;

/** A source folder of a library outside the workspace. */
public class ExternalScriptFolder extends ProjectFragment {
}
