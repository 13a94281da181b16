/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/** A method call on an object, such as $this->routeParam('id'): its dispatcher and the called method. */
public class MethodInvocation extends VariableBase {
	private final VariableBase dispatcher;
	private final FunctionInvocation method;

	public MethodInvocation(int start, int length, VariableBase dispatcher, FunctionInvocation method) {
		super(start, length);
		this.dispatcher = dispatcher;
		this.method = method;
		// Only the dispatcher is visited here; PDT also visits the called method.
		addChild(dispatcher);
	}

	public VariableBase getDispatcher() {
		return dispatcher;
	}

	public FunctionInvocation getMethod() {
		return method;
	}

	@Override
	protected boolean visitThis(AbstractVisitor v) {
		return v.visit(this);
	}
}
