/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/** A method call: its dispatcher and the called method. */
public class MethodInvocation extends VariableBase {
	private final VariableBase dispatcher;
	private final FunctionInvocation method;

	public MethodInvocation(int start, int length, VariableBase dispatcher, FunctionName name) {
		super(start, length);
		this.dispatcher = dispatcher;
		this.method = new FunctionInvocation(name);
		addChild(dispatcher);
	}

	public VariableBase getDispatcher() {
		return dispatcher;
	}

	public FunctionInvocation getMethod() {
		return method;
	}

	@Override
	public void accept(AbstractVisitor visitor) {
		if (visitor.visit(this)) {
			super.accept(visitor);
		}
	}

	/** The called method of a method call. */
	public static class FunctionInvocation {
		private final FunctionName functionName;

		FunctionInvocation(FunctionName functionName) {
			this.functionName = functionName;
		}

		public FunctionName getFunctionName() {
			return functionName;
		}
	}
}
