/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. Goals are evaluated by the evaluators that the factories give; the
 * evaluators of a language are not rebuilt.
 */
package org.eclipse.dltk.ti;

/** Decides which goals an evaluation may drop; none is dropped without one. */
public interface IPruner {
}
