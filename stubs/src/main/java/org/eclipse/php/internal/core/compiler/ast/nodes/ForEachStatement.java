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

/** foreach (expression as key => value) statement */
public class ForEachStatement extends Statement {
	private final Expression expression;
	private final Expression key;
	private final Expression value;
	private final Statement statement;

	public ForEachStatement(int start, int end, Expression expression, Expression key, Expression value, Statement statement) {
		super(start, end);
		this.expression = expression;
		this.key = key;
		this.value = value;
		this.statement = statement;
	}

	public Expression getExpression() {
		return expression;
	}

	public Expression getKey() {
		return key;
	}

	public Expression getValue() {
		return value;
	}

	public Statement getStatement() {
		return statement;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (expression != null)
			childs.add(expression);
		if (key != null)
			childs.add(key);
		if (value != null)
			childs.add(value);
		if (statement != null)
			childs.add(statement);
		return childs;
	}
}
