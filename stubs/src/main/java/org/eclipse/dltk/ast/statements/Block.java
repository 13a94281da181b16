/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.statements;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** A block of statements between braces. */
public class Block extends Statement {
	private final List<ASTNode> statements = new ArrayList<ASTNode>();

	public Block(int start, int end) {
		super(start, end);
	}

	public void addStatement(ASTNode statement) {
		statements.add(statement);
	}

	public List<ASTNode> getStatements() {
		return statements;
	}

	@Override
	public List<ASTNode> getChilds() {
		return statements;
	}
}
