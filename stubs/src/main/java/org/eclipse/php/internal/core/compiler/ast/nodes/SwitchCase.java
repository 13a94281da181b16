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

/** case value: actions; or default: (no value) */
public class SwitchCase extends Statement {
	private final Expression value;
	private final List<Statement> actions;

	public SwitchCase(int start, int end, Expression value, List<Statement> actions) {
		super(start, end);
		this.value = value;
		this.actions = actions;
	}

	public Expression getValue() {
		return value;
	}

	public List<Statement> getActions() {
		return actions;
	}

	@Override
	public int getKind() {
		return 55;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (value != null)
			childs.add(value);
		childs.addAll(actions);
		return childs;
	}
}
