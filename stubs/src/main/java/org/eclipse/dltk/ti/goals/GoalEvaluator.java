/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti.goals;

import org.eclipse.dltk.ti.GoalState;

/**
 * Evaluates one goal: the engine calls init for the first subgoals, subGoalDone with the result of
 * each (which may ask for more), and produceResult at the end.
 */
public abstract class GoalEvaluator {
	protected final IGoal goal;

	public GoalEvaluator(IGoal goal) {
		this.goal = goal;
	}

	public IGoal getGoal() {
		return goal;
	}

	public abstract IGoal[] init();

	public abstract IGoal[] subGoalDone(IGoal subgoal, Object result, GoalState state);

	public abstract Object produceResult();
}
