/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti;

/** Where a goal is evaluated. */
public interface IContext {
}
