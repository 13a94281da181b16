/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.ast.IExpression;
import org.eclipse.wst.jsdt.core.ast.IFunctionCall;
import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** A call receiver.selector(arguments). */
public class MessageSend extends Expression implements IFunctionCall {

	public Expression receiver;
	public char[] selector;
	public Expression[] arguments;

	public MessageSend(Expression receiver, char[] selector, Expression... arguments) {
		this.receiver = receiver;
		this.selector = selector;
		this.arguments = arguments;
	}

	@Override
	public IExpression getReceiver() {
		return receiver;
	}

	@Override
	public char[] getSelector() {
		return selector;
	}

	@Override
	public IExpression[] getArguments() {
		return arguments;
	}

	@Override
	public void traverse(InferEngine engine) {
		if (engine.visit(this)) {
			if (receiver != null) {
				receiver.traverse(engine);
			}
			traverse(arguments, engine);
		}
		engine.endVisit(this);
	}
}
