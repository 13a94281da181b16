/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

/** A dotted name: receiver.token. */
public class FieldReference extends Expression {

	public Expression receiver;
	public char[] token;

	public FieldReference(Expression receiver, char[] token, int end) {
		this.receiver = receiver;
		this.token = token;
		sourceStart = receiver.sourceStart;
		sourceEnd = end;
	}
}
