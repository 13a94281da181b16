/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. Goals are evaluated by the evaluators that the factories give; the
 * evaluators of a language are not rebuilt.
 */
package org.eclipse.dltk.ti.goals;

import org.eclipse.dltk.ti.GoalState;

/** The evaluator of a goal that nothing can evaluate: no subgoals, no result. */
public class NullGoalEvaluator extends GoalEvaluator {
	public NullGoalEvaluator(IGoal goal) {
		super(goal);
	}

	public IGoal[] init() {
		return IGoal.NO_GOALS;
	}

	public IGoal[] subGoalDone(IGoal subgoal, Object result, GoalState state) {
		return IGoal.NO_GOALS;
	}

	public Object produceResult() {
		return null;
	}
}
