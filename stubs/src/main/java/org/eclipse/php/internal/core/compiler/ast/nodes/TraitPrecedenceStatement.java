/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** The insteadof rule of a use statement of traits. */
public class TraitPrecedenceStatement extends TraitStatement {
	private final TraitPrecedence precedence;

	public TraitPrecedenceStatement(int start, int end, TraitPrecedence precedence) {
		super(start, end);
		this.precedence = precedence;
	}

	public TraitPrecedence getPrecedence() {
		return precedence;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (precedence != null)
			childs.add(precedence);
		return childs;
	}
}
