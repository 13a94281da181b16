/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. Goals are evaluated by the evaluators that the factories give; the
 * evaluators of a language are not rebuilt.
 */
package org.eclipse.dltk.ti.goals;

import org.eclipse.dltk.ti.IContext;

/** A goal whose result is a type. */
public abstract class AbstractTypeGoal extends AbstractGoal {
	protected AbstractTypeGoal(IContext context) {
		super(context);
	}
}
