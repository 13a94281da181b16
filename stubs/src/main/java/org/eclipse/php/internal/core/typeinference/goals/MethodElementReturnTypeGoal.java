/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference.goals;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.goals.AbstractGoal;

/** The return type of a method of the given types, from the method's code. */
public class MethodElementReturnTypeGoal extends AbstractGoal {
	private final IType[] types;
	private final String methodName;

	public MethodElementReturnTypeGoal(IContext context, IType[] types, String methodName) {
		super(context);
		this.types = types;
		this.methodName = methodName;
	}

	public IType[] getTypes() {
		return types;
	}

	public String getMethodName() {
		return methodName;
	}
}
