/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;
import org.eclipse.wst.jsdt.core.infer.InferredType;

/** A function's declaration: its documentation, body statements and the type it belongs to. */
public class MethodDeclaration extends ASTNode {

	public Javadoc javadoc;
	public ASTNode[] statements;
	private InferredType inferredType;

	public MethodDeclaration(ASTNode... statements) {
		this.statements = statements;
	}

	public Javadoc getJsDoc() {
		return javadoc;
	}

	public InferredType getInferredType() {
		return inferredType;
	}

	public void setInferredType(InferredType type) {
		inferredType = type;
	}

	@Override
	public void traverse(InferEngine engine) {
		traverse(statements, engine);
	}
}
