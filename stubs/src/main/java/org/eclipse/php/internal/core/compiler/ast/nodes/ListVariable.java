/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** list($a, $b) */
public class ListVariable extends Expression {
	private final List<Expression> variables;

	public ListVariable(int start, int end, List<Expression> variables) {
		super(start, end);
		this.variables = variables;
	}

	public List<Expression> getVariables() {
		return variables;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		childs.addAll(variables);
		return childs;
	}
}
