/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** An array element read, such as $data['name']. */
public class ArrayAccess extends Expression {
	private final Expression name;
	private final Expression index;

	public ArrayAccess(int start, int length, Expression name, Expression index) {
		super(start, length);
		this.name = name;
		this.index = index;
	}

	/** The indexed array, such as the variable $data. */
	public Expression getName() {
		return name;
	}

	public Expression getIndex() {
		return index;
	}

	@Override
	protected boolean visitThis(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor v) {
		return v.visit(this);
	}
}
