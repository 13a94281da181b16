/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A key and value of an array literal. */
public class ArrayElement extends ASTNode {
	private final Expression key, value;

	public ArrayElement(int start, int length, Expression key, Expression value) {
		super(start, length);
		this.key = key;
		this.value = value;
	}

	public Expression getKey() {
		return key;
	}

	public Expression getValue() {
		return value;
	}

	@Override
	protected boolean visitThis(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor v) {
		return v.visit(this);
	}
}
