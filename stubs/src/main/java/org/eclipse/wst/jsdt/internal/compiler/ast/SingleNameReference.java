/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

/** A plain name: dojo, x. */
public class SingleNameReference extends Expression {

	public char[] token;

	public SingleNameReference(char[] token, int start, int end) {
		this.token = token;
		sourceStart = start;
		sourceEnd = end;
	}
}
