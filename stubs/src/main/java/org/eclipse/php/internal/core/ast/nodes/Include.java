/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** An include or require expression. */
public class Include extends ASTNode {
	public Include(int start, int length) {
		super(start, length);
	}

	@Override
	protected boolean visitThis(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor v) {
		return v.visit(this);
	}
}
