/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** A function used as a value: function (...) { ... }. */
public class FunctionExpression extends Expression {

	public MethodDeclaration methodDeclaration;

	public FunctionExpression(MethodDeclaration methodDeclaration) {
		this.methodDeclaration = methodDeclaration;
	}

	@Override
	public void traverse(InferEngine engine) {
		methodDeclaration.traverse(engine);
	}
}
