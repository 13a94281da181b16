/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import org.eclipse.dltk.ast.ASTNode;

/** Where a variable is declared (assigned) in its scope. */
public class Declaration {
	private final ASTNode node;

	public Declaration(ASTNode node) {
		this.node = node;
	}

	public ASTNode getNode() {
		return node;
	}
}
