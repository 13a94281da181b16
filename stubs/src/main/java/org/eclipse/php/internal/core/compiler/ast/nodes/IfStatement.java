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

/** if (condition) trueStatement else falseStatement */
public class IfStatement extends Statement {
	private final Expression condition;
	private final Statement trueStatement;
	private final Statement falseStatement;

	public IfStatement(int start, int end, Expression condition, Statement trueStatement, Statement falseStatement) {
		super(start, end);
		this.condition = condition;
		this.trueStatement = trueStatement;
		this.falseStatement = falseStatement;
	}

	public Expression getCondition() {
		return condition;
	}

	public Statement getTrueStatement() {
		return trueStatement;
	}

	public Statement getFalseStatement() {
		return falseStatement;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (condition != null)
			childs.add(condition);
		if (trueStatement != null)
			childs.add(trueStatement);
		if (falseStatement != null)
			childs.add(falseStatement);
		return childs;
	}
}
