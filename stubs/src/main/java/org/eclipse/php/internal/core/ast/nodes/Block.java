/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;

/** A list of statements in braces. */
public class Block extends Statement {
	final List<Statement> statements = new ArrayList<>();

	public Block(int start, int length) {
		super(start, length);
	}

	public List<Statement> statements() {
		return statements;
	}

	@Override
	protected List<ASTNode> children() {
		return new ArrayList<ASTNode>(statements);
	}
}
