/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** expr instanceof ClassName */
public class InstanceOfExpression extends Expression {
	private final Expression expr;
	private final Expression className;

	public InstanceOfExpression(int start, int end, Expression expr, Expression className) {
		super(start, end);
		this.expr = expr;
		this.className = className;
	}

	public Expression getExpr() {
		return expr;
	}

	public Expression getClassName() {
		return className;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (expr != null)
			childs.add(expr);
		if (className != null)
			childs.add(className);
		return childs;
	}
}
