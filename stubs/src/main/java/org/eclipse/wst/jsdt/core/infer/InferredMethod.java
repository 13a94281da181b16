/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.infer;

import org.eclipse.wst.jsdt.internal.compiler.ast.MethodDeclaration;

/** A method of an inferred type. */
public class InferredMethod {

	public char[] name;
	public boolean isConstructor;
	private final MethodDeclaration functionDeclaration;

	public InferredMethod(char[] name, MethodDeclaration functionDeclaration) {
		this.name = name;
		this.functionDeclaration = functionDeclaration;
	}

	public MethodDeclaration getFunctionDeclaration() {
		return functionDeclaration;
	}
}
