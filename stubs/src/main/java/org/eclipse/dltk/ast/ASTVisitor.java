/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast;

/** Visits the nodes of a syntax tree; visiting a node returns whether to go on under it. */
public abstract class ASTVisitor {

	public boolean visitGeneral(ASTNode node) throws Exception {
		return true;
	}

	public void endvisitGeneral(ASTNode node) throws Exception {
	}

	public boolean visit(org.eclipse.dltk.ast.declarations.ModuleDeclaration s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(org.eclipse.dltk.ast.declarations.ModuleDeclaration s) throws Exception {
		endvisitGeneral(s);
		return false;
	}

	public boolean visit(org.eclipse.dltk.ast.declarations.TypeDeclaration s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(org.eclipse.dltk.ast.declarations.TypeDeclaration s) throws Exception {
		endvisitGeneral(s);
		return false;
	}

	public boolean visit(org.eclipse.dltk.ast.declarations.MethodDeclaration s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(org.eclipse.dltk.ast.declarations.MethodDeclaration s) throws Exception {
		endvisitGeneral(s);
		return false;
	}

	public boolean visit(org.eclipse.dltk.ast.statements.Statement s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(org.eclipse.dltk.ast.statements.Statement s) throws Exception {
		endvisitGeneral(s);
		return false;
	}

	public boolean visit(org.eclipse.dltk.ast.expressions.Expression s) throws Exception {
		return visitGeneral(s);
	}

	public boolean endvisit(org.eclipse.dltk.ast.expressions.Expression s) throws Exception {
		endvisitGeneral(s);
		return false;
	}
}
