/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A literal value, kept as written (a string keeps its quotes). */
public class Scalar extends Expression {
	private final String value;

	public Scalar(int start, int length, String value) {
		super(start, length);
		this.value = value;
	}

	public String getStringValue() {
		return value;
	}
}
