/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core;

/** A root of source folders of a script project. */
public interface IProjectFragment extends IModelElement {
}
