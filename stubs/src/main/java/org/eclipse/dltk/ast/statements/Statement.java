/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.statements;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;

/** A statement; its kind is one of the PHP syntax tree's node kinds (0 for those no caller asks for). */
public abstract class Statement extends ASTNode {

	protected Statement(int start, int end) {
		super(start, end);
	}

	public int getKind() {
		return 0;
	}

	@Override
	protected boolean visitThis(ASTVisitor visitor) throws Exception {
		return visitor.visit(this);
	}

	@Override
	protected void endvisitThis(ASTVisitor visitor) throws Exception {
		visitor.endvisit(this);
	}
}
