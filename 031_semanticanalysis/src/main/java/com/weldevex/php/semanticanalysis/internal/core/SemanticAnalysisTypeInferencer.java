/*
 * Evaluates PHP expression types through one DLTK goal engine per instance, whose evaluator
 * factory wraps the default PHP factory.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import org.eclipse.dltk.ti.GoalEngine;
import org.eclipse.dltk.ti.IGoalEvaluatorFactory;
import org.eclipse.dltk.ti.goals.AbstractTypeGoal;
import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.dltk.ti.goals.NullGoalEvaluator;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.typeinference.IPHPTypeInferencer;
import org.eclipse.php.internal.core.typeinference.evaluators.DefaultPHPGoalEvaluatorFactory;

/**
 * Type inferencer that falls back to a null evaluator for goals the default
 * PHP evaluator factory does not handle
 * 
 */
public class SemanticAnalysisTypeInferencer implements IPHPTypeInferencer {
	private class ProxyEvaluatorFactory implements IGoalEvaluatorFactory {

		private IGoalEvaluatorFactory evaluator = new DefaultPHPGoalEvaluatorFactory();

		/**
		 * When the default factory has no evaluator for a goal, a NullGoalEvaluator is returned
		 * instead, so the engine is never handed null for any goal.
		 */
		public GoalEvaluator createEvaluator(IGoal goal) {
			GoalEvaluator ev = evaluator.createEvaluator(goal);
			if (ev != null) {
				return ev;
			}
			return new NullGoalEvaluator(goal);
		}
	}

	private GoalEngine engine = new GoalEngine(new ProxyEvaluatorFactory());

	public IEvaluatedType evaluateType(AbstractTypeGoal goal, int timeLimit) {
		// Both overloads make the same engine call; the cast throws ClassCastException if the
		// engine returns anything other than an IEvaluatedType.
		return (IEvaluatedType) engine.evaluateGoal(goal, null);
	}

	public IEvaluatedType evaluateType(AbstractTypeGoal goal) {
		return (IEvaluatedType) engine.evaluateGoal(goal, null);
	}
}
