/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. Goals are evaluated by the evaluators that the factories give; the
 * evaluators of a language are not rebuilt.
 */
package org.eclipse.dltk.ti;

import org.eclipse.dltk.ti.goals.AbstractTypeGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;

/** Evaluates a type goal with the evaluators of a factory. */
public class DefaultTypeInferencer implements ITypeInferencer {
	private final GoalEngine engine;

	public DefaultTypeInferencer(IGoalEvaluatorFactory factory) {
		engine = new GoalEngine(factory);
	}

	public IEvaluatedType evaluateType(AbstractTypeGoal goal, int timeLimit) {
		// The timeLimit is ignored here; DLTK's inferencer stops evaluating at that limit.
		return (IEvaluatedType) engine.evaluateGoal(goal, null);
	}

	public IEvaluatedType evaluateType(AbstractTypeGoal goal) {
		return evaluateType(goal, -1);
	}
}
