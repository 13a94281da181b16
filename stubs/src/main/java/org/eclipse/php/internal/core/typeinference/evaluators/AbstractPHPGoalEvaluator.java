/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference.evaluators;

import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;

/** The base of PHP's goal evaluators. */
public abstract class AbstractPHPGoalEvaluator extends GoalEvaluator {

	public AbstractPHPGoalEvaluator(IGoal goal) {
		super(goal);
	}
}
