/*
 * Chooses custom type-inference evaluators for expressions reached through the action helper
 * broker. A class-variable goal on the broker type whose variable is not a declared broker field
 * gets a ZFActionHelperFieldEvaluator. A method-return goal on the broker gets a
 * ZFActionHelperStrategyEvaluator when FrameworkProjectModel finds helper types for the method
 * name. Every other goal gets null from this factory.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.IGoalEvaluatorFactory;
import org.eclipse.dltk.ti.ISourceModuleContext;
import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.typeinference.PHPTypeInferenceUtils;
import org.eclipse.php.internal.core.typeinference.goals.ClassVariableDeclarationGoal;
import org.eclipse.php.internal.core.typeinference.goals.MethodElementReturnTypeGoal;

/**
 * This evaluator factory helps to identify the correct helper methods when
 * this code is used:
 * 
 * $this->_helper->loadHelper()
 * 
 */
public class ZFGoalEvaluatorFactory implements IGoalEvaluatorFactory {

    public GoalEvaluator createEvaluator(IGoal goal) {
        Class goalClass = goal.getClass();

        // Goal classes are compared exactly, so subclasses of these goal types are not handled.
        if (goalClass == ClassVariableDeclarationGoal.class) {
            boolean isHelperVar = false;
            IType helperBrokerType = null;
            ClassVariableDeclarationGoal classVarGoal = (ClassVariableDeclarationGoal) goal;
            IType[] classTypes = classVarGoal.getTypes();
            if (classTypes != null) {
                // There is no break, so if several types carry the broker name, the last one is
                // used for the field check.
                for (IType type : classTypes) {
                    if (type.getElementName().equals(
                            "Zend_Controller_Action_HelperBroker")) { //$NON-NLS-1$
                        isHelperVar = true;
                        helperBrokerType = type;
                    }
                }
            }

            if (!isHelperVar)
                return null;
            boolean fieldNotExists = false;
            String varName = classVarGoal.getVariableName();
            // A real field on the broker is left to normal inference; only names missing from the
            // broker are treated as helpers.
            if (!helperBrokerType.getField(varName).exists())
                fieldNotExists = true;

            if (isHelperVar && fieldNotExists)
                return new ZFActionHelperFieldEvaluator(goal, varName);
        }

        if (goalClass == MethodElementReturnTypeGoal.class) {
            IType helperBrokerType = null;
            MethodElementReturnTypeGoal methodGoal = (MethodElementReturnTypeGoal) goal;
            IType[] methodTypes = methodGoal.getTypes();
            if (methodTypes != null) {
                // Here the first type with the broker name wins.
                for (IType t : methodTypes) {
                    if (t.getElementName().equals("Zend_Controller_Action_HelperBroker")) { //$NON-NLS-1$
                        helperBrokerType = t;
                        break;
                    }
                }
                if (helperBrokerType != null) {
                    String methodName = methodGoal.getMethodName();
                    IType[] helperTypes = FrameworkProjectModel
                            .findHelperTypes(helperBrokerType.getScriptProject(),
                                    methodName);

                    // When no helper types are found, the goal falls through to return null.
                    if (helperTypes.length > 0)
                        return new ZFActionHelperStrategyEvaluator(goal,
                                helperTypes);
                }
            }
        }

        return null;
    }

    /**
     * Returns the model types of the evaluated type, narrowed to the one
     * declared in the current source module if there is one.
     */
    protected IType[] filterModuleTypes(IEvaluatedType variableType,
            ISourceModuleContext ctx) {
        IType[] types = PHPTypeInferenceUtils.getModelElements(variableType,
                ctx, 0);
        // A null lookup becomes an empty array, so callers can iterate without a null check.
        if (types == null)
            return new IType[0];

        ISourceModule currentModule = ctx.getSourceModule();
        if (currentModule != null) {
            // Returns only the first type declared in the current module. If no type is declared
            // there, or there is no current module, every found type is returned.
            for (IType t : types) {
                if (t.getSourceModule().equals(currentModule)) {
                    return new IType[] { t };
                }
            }
            return types;
        } else
            return types;
    }
}
