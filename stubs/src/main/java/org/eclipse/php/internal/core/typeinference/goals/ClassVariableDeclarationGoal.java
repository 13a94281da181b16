/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference.goals;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.goals.AbstractGoal;

/** The type of a property (named with its dollar) of the given types. */
public class ClassVariableDeclarationGoal extends AbstractGoal {
	private final IType[] types;
	private final String variableName;

	public ClassVariableDeclarationGoal(IContext context, IType[] types, String variableName) {
		super(context);
		this.types = types;
		this.variableName = variableName;
	}

	public IType[] getTypes() {
		return types;
	}

	public String getVariableName() {
		return variableName;
	}
}
