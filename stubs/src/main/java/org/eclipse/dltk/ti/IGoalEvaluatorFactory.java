/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti;

import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;

/** Gives an evaluator for the goals it knows; null for others. */
public interface IGoalEvaluatorFactory {
	GoalEvaluator createEvaluator(IGoal goal);
}
