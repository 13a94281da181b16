/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** lhs = expression. */
public class Assignment extends Expression {

	public Expression lhs;
	public Expression expression;

	public Assignment(Expression lhs, Expression expression) {
		this.lhs = lhs;
		this.expression = expression;
		sourceStart = lhs.sourceStart;
		sourceEnd = expression.sourceEnd;
	}

	/**
	 * The lhs goes untraversed, unlike JSDT.
	 */
	@Override
	public void traverse(InferEngine engine) {
		if (engine.visit(this)) {
			expression.traverse(engine);
		}
	}
}
