/*
 * Resolves a helper-method return type in two steps over the helper types it is given. First it
 * asks for the return type declared in PHPDoc. Only if that subgoal yields nothing does it ask for
 * the return type of the method element itself. The state field tracks which step is pending, init
 * and subGoalDone both delegate to nextGoal, and produceResult combines whatever was collected in
 * results.
 */
package org.weldevex.php.framework.internal.model;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.GoalState;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.typeinference.PHPTypeInferenceUtils;
import org.eclipse.php.internal.core.typeinference.evaluators.AbstractPHPGoalEvaluator;
import org.eclipse.php.internal.core.typeinference.goals.MethodElementReturnTypeGoal;
import org.eclipse.php.internal.core.typeinference.goals.phpdoc.PHPDocMethodReturnTypeGoal;

/**
 * This evaluator responds with helpers if it recognizes what could be a
 * ZF helper method usage.
 * 
 */
public class ZFActionHelperStrategyEvaluator extends AbstractPHPGoalEvaluator {

    private static final int STATE_START = 0;
    private static final int STATE_PHPDOC = 1;
    private static final int STATE_ELEMENT = 2;
    private int state = STATE_START;

    private static String evaluationMode = "direct"; //$NON-NLS-1$

    private IType[] helpers;

    public ZFActionHelperStrategyEvaluator(IGoal goal, IType[] helperTypes) {
        super(goal);
        this.helpers = helperTypes;
    }

    private IGoal nextGoal(IGoal subGoal, IEvaluatedType result,
            GoalState state) {
        // Assumes the goal is a MethodElementReturnTypeGoal, which is how ZFGoalEvaluatorFactory
        // creates this evaluator; both subgoals reuse its context.
        MethodElementReturnTypeGoal goal = (MethodElementReturnTypeGoal) this
                .getGoal();
        List<IGoal> subGoals = new LinkedList<IGoal>();
        IContext context = goal.getContext();

        // STATE_START: check PHPDoc
        if (this.state == STATE_START) {
            // The first call ignores its arguments; it moves to the PHPDoc step and emits that
            // goal.
            this.state = STATE_PHPDOC;
            return new PHPDocMethodReturnTypeGoal(context, helpers,
                    evaluationMode);
        }

        // A non-null result from either step is kept and ends the search. So results holds at most
        // one type, and the element goal is skipped once PHPDoc answers.
        if (result != null) {
            results.add(result);
            return null;
        }

        // STATE_PHPDOC: check the direct method element
        if (this.state == STATE_PHPDOC) {
            this.state = STATE_ELEMENT;
            return new MethodElementReturnTypeGoal(context,
                    helpers, evaluationMode);
        }

        // After the element step, a null result issues no further goals.
        return null;
    }

    public IGoal[] init() {
        IGoal search = nextGoal(null, null, null);
        if (search != null) {
            return new IGoal[] { search };
        } else {
            return IGoal.NO_GOALS;
        }
    }

    List<IEvaluatedType> results = new LinkedList<IEvaluatedType>();

    public Object produceResult() {
        return PHPTypeInferenceUtils.combineTypes(results);
    }

    public IGoal[] subGoalDone(IGoal subgoal, Object result, GoalState state) {
        IGoal search = nextGoal(subgoal, (IEvaluatedType) result, state);
        if (search != null) {
            return new IGoal[] { search };
        } else {
            return IGoal.NO_GOALS;
        }
    }

}
