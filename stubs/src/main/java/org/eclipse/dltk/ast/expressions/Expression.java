/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.expressions;

import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.statements.Statement;

/** An expression. */
public abstract class Expression extends Statement {

	protected Expression(int start, int end) {
		super(start, end);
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
