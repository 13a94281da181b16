/*
 * Supplies the type of a helper-broker field that is not declared on the broker. During init it
 * asks FrameworkProjectModel for the helper class names that match the field name and turns each
 * one into a PHP class type. produceResult then merges those types into one result. Both init and
 * subGoalDone return no subgoals, so the answer is fixed once init runs.
 */
package org.weldevex.php.framework.internal.model;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ti.BasicContext;
import org.eclipse.dltk.ti.GoalState;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.typeinference.PHPClassType;
import org.eclipse.php.internal.core.typeinference.PHPTypeInferenceUtils;
import org.eclipse.php.internal.core.typeinference.evaluators.AbstractPHPGoalEvaluator;

/**
 * This evaluator responds with helper objects if it recognizes a helper
 * variable usage in code.
 * 
 */
public class ZFActionHelperFieldEvaluator extends AbstractPHPGoalEvaluator {

    private String helperName;
    private final List<IEvaluatedType> types = new LinkedList<IEvaluatedType>();

    public ZFActionHelperFieldEvaluator(IGoal goal, String helperName) {
        super(goal);
        // Drops the first character of the given name before the lookup; an empty name throws
        // StringIndexOutOfBoundsException here.
        this.helperName = helperName.substring(1);
    }

    public IGoal[] init() {
        BasicContext context = (BasicContext) this.goal.getContext();
        ISourceModule sourceModule = context.getSourceModule();
        String[] names = FrameworkProjectModel.getHelperNames(sourceModule
                .getScriptProject(), this.helperName);
        for (String s : names) {
            PHPClassType type = new PHPClassType(s);
            types.add(type);
        }

        return IGoal.NO_GOALS;
    }

    public Object produceResult() {
        return PHPTypeInferenceUtils.combineTypes(types);
    }

    public IGoal[] subGoalDone(IGoal subgoal, Object result, GoalState state) {

        return IGoal.NO_GOALS;
    }
}
