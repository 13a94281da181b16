/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** A variable named by an expression, such as $$a. */
public class ReflectionVariableReference extends Expression {
	private final Expression expression;

	public ReflectionVariableReference(int start, int end, Expression expression) {
		super(start, end);
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}

	@Override
	public int getKind() {
		return 49;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (expression != null)
			childs.add(expression);
		return childs;
	}
}
