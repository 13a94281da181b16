/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.evaluators;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.evaluation.types.UnknownType;
import org.eclipse.dltk.ti.GoalState;
import org.eclipse.dltk.ti.IGoalEvaluatorFactory;
import org.eclipse.dltk.ti.goals.ExpressionTypeGoal;
import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.php.internal.core.PHPCorePlugin;

/**
 * The evaluators of the factories registered at org.eclipse.php.core.goalEvaluatorFactories; PHP's own
 * evaluators are not rebuilt, so the type of an expression that none of them evaluates is unknown.
 */
public class DefaultPHPGoalEvaluatorFactory implements IGoalEvaluatorFactory {

	public GoalEvaluator createEvaluator(IGoal goal) {
		if (Platform.isRunning()) {
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.php.core.goalEvaluatorFactories")) { //$NON-NLS-1$
				try {
					GoalEvaluator evaluator = ((IGoalEvaluatorFactory) element.createExecutableExtension("class")) //$NON-NLS-1$
							.createEvaluator(goal);
					if (evaluator != null) {
						return evaluator;
					}
				} catch (CoreException e) {
					PHPCorePlugin.log(e);
				}
			}
		}
		if (goal instanceof ExpressionTypeGoal) {
			return new GoalEvaluator(goal) {
				public IGoal[] init() {
					return IGoal.NO_GOALS;
				}

				public IGoal[] subGoalDone(IGoal subgoal, Object result, GoalState state) {
					return IGoal.NO_GOALS;
				}

				public Object produceResult() {
					return UnknownType.INSTANCE;
				}
			};
		}
		return null;
	}
}
