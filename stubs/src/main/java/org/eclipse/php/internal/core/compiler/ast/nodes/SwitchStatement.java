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

/** switch (value) { cases } */
public class SwitchStatement extends Statement {
	private final Expression value;
	private final List<SwitchCase> cases;

	public SwitchStatement(int start, int end, Expression value, List<SwitchCase> cases) {
		super(start, end);
		this.value = value;
		this.cases = cases;
	}

	public Expression getValue() {
		return value;
	}

	public List<SwitchCase> getCases() {
		return cases;
	}

	@Override
	public int getKind() {
		return 56;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (value != null)
			childs.add(value);
		childs.addAll(cases);
		return childs;
	}
}
