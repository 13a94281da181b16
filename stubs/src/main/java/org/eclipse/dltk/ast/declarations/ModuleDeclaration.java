/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** The syntax tree of a module: its top-level statements, types and functions among them. */
public class ModuleDeclaration extends ASTNode {
	private final List<ASTNode> statements = new ArrayList<ASTNode>();

	public ModuleDeclaration(int length) {
		super(0, length);
	}

	public List<ASTNode> getStatements() {
		return statements;
	}

	public void addStatement(ASTNode node) {
		statements.add(node);
	}

	@Override
	public List<ASTNode> getChilds() {
		return statements;
	}

	@Override
	protected boolean visitThis(org.eclipse.dltk.ast.ASTVisitor visitor) throws Exception {
		return visitor.visit(this);
	}

	@Override
	protected void endvisitThis(org.eclipse.dltk.ast.ASTVisitor visitor) throws Exception {
		visitor.endvisit(this);
	}
}
