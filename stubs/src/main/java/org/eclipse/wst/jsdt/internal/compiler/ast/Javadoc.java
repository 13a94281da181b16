/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

/** A function's documentation comment. */
public class Javadoc extends ASTNode {

	/** The comment marks the function as a constructor. */
	public boolean isConstructor;
}
