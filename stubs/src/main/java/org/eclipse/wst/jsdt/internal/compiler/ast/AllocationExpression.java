/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** new member(...). */
public class AllocationExpression extends Expression {

	public Expression member;

	public AllocationExpression(Expression member) {
		this.member = member;
	}

	@Override
	public void traverse(InferEngine engine) {
		member.traverse(engine);
	}
}
