/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti.goals;

import org.eclipse.dltk.ti.IContext;

/** A goal in a context. */
public abstract class AbstractGoal implements IGoal {
	private final IContext context;

	protected AbstractGoal(IContext context) {
		this.context = context;
	}

	public IContext getContext() {
		return context;
	}
}
