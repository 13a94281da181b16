/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.internal.core;

/** A root of source folders outside the workspace: a library. */
public class ExternalProjectFragment extends ProjectFragment {
}
