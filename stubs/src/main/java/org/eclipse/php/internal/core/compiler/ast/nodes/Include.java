/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** include, include_once, require or require_once of a file. */
public class Include extends Expression {
	private final Expression expr;
	private final int includeType;

	public Include(int start, int end, Expression expr, int includeType) {
		super(start, end);
		this.expr = expr;
		this.includeType = includeType;
	}

	public Expression getExpr() {
		return expr;
	}

	public int getIncludeType() {
		return includeType;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (expr != null)
			childs.add(expr);
		return childs;
	}

	public static final int IT_REQUIRE = 0;
	public static final int IT_REQUIRE_ONCE = 1;
	public static final int IT_INCLUDE = 2;
	public static final int IT_INCLUDE_ONCE = 3;
}
