/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference.goals.phpdoc;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.php.internal.core.typeinference.goals.MethodElementReturnTypeGoal;

/** The return type of a method of the given types, from the @return tag of its PHPDoc. */
public class PHPDocMethodReturnTypeGoal extends MethodElementReturnTypeGoal {

	public PHPDocMethodReturnTypeGoal(IContext context, IType[] types, String methodName) {
		super(context, types, methodName);
	}
}
