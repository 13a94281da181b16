/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti.goals;

import org.eclipse.dltk.ti.IContext;

/** Something to find out, such as the type of an expression. */
public interface IGoal {
	IGoal[] NO_GOALS = new IGoal[0];

	IContext getContext();
}
