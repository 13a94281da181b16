/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** variable = value, or another assignment operator. */
public class Assignment extends Expression {
	private final Expression variable;
	private final int operatorType;
	private final Expression value;

	public Assignment(int start, int end, Expression variable, int operatorType, Expression value) {
		super(start, end);
		this.variable = variable;
		this.operatorType = operatorType;
		this.value = value;
	}

	public Expression getVariable() {
		return variable;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public Expression getValue() {
		return value;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (variable != null)
			childs.add(variable);
		if (value != null)
			childs.add(value);
		return childs;
	}

	public static final int OP_EQUAL = 0;
}
