/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.statements.Statement;

/** use A\\B, C as D; */
public class UseStatement extends Statement {
	private final List<UsePart> parts;
	private final int statementType;

	public UseStatement(int start, int end, List<UsePart> parts, int statementType) {
		super(start, end);
		this.parts = parts;
		this.statementType = statementType;
	}

	public List<UsePart> getParts() {
		return parts;
	}

	public int getStatementType() {
		return statementType;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		childs.addAll(parts);
		return childs;
	}

	public static final int T_NONE = 0;
	public static final int T_FUNCTION = 1;
	public static final int T_CONST = 2;
}
