/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. Goals are evaluated by the evaluators that the factories give; the
 * evaluators of a language are not rebuilt.
 */
package org.eclipse.dltk.ti;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;

/** Evaluates a goal: its evaluator's subgoals first, depth first, then the evaluator's result. */
public class GoalEngine {
	private final IGoalEvaluatorFactory factory;

	public GoalEngine(IGoalEvaluatorFactory factory) {
		this.factory = factory;
	}

	public Object evaluateGoal(IGoal goal, IPruner pruner) {
		GoalEvaluator evaluator = factory.createEvaluator(goal);
		if (evaluator == null) {
			return null;
		}
		Deque<IGoal> subgoals = new ArrayDeque<IGoal>(Arrays.asList(evaluator.init()));
		while (!subgoals.isEmpty()) {
			IGoal subgoal = subgoals.pop();
			Object result = evaluateGoal(subgoal, pruner);
			// Every subgoal is reported DONE; DLTK's engine also reports PRUNED and RECURSIVE.
			IGoal[] more = evaluator.subGoalDone(subgoal, result, GoalState.DONE);
			if (more != null) {
				subgoals.addAll(Arrays.asList(more));
			}
		}
		return evaluator.produceResult();
	}
}
