/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A node that does something: a declaration, or a statement kept as its text. */
public class Statement extends ASTNode {
	private final String text;

	protected Statement(int start, int length) {
		this(start, length, null);
	}

	public Statement(int start, int length, String text) {
		super(start, length);
		this.text = text;
	}

	/** The statement's source, for one kept as text. */
	public String getText() {
		return text;
	}
}
