/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

/** A string literal; its offsets cover the quotes, its source is the text between them. */
public class StringLiteral extends Expression {

	private final char[] source;

	public StringLiteral(char[] source, int start, int end) {
		this.source = source;
		sourceStart = start;
		sourceEnd = end;
	}

	public char[] source() {
		return source;
	}
}
