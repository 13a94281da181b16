/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.statements.Statement;

/** An expression used as a statement. */
public class ExpressionStatement extends Statement {
	private final Expression expr;

	public ExpressionStatement(int start, int end, Expression expr) {
		super(start, end);
		this.expr = expr;
	}

	public Expression getExpr() {
		return expr;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (expr != null)
			childs.add(expr);
		return childs;
	}
}
