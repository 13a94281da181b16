/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti;

/** How the evaluation of a subgoal ended. */
public enum GoalState {
	DONE, PRUNED, RECURSIVE
}
