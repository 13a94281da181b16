/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.dltk.ast.ASTListNode;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.references.SimpleReference;

/** A class or interface declaration with the names it extends, its methods and its other statements. */
public class TypeDeclaration extends Declaration {
	private final List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
	private final List<ASTNode> statements = new ArrayList<ASTNode>();
	private final List<String> superClassNames = new ArrayList<String>();
	private ASTListNode superClasses;

	public TypeDeclaration(String name, int start, int end) {
		this(name, start, start, start, end);
	}

	public TypeDeclaration(String name, int nameStart, int nameEnd, int start, int end) {
		super(name, nameStart, nameEnd, start, end);
	}

	/** The names of the superclass and of the interfaces, as the declaration gives them. */
	public List<String> getSuperClassNames() {
		return superClassNames;
	}

	/** The references to the superclass and the interfaces; null when it extends none. */
	public ASTListNode getSuperClasses() {
		return superClasses;
	}

	/** Sets the references to the superclass and the interfaces, and their names. */
	public void setSuperClasses(List<? extends SimpleReference> supers) {
		if (!supers.isEmpty()) {
			superClasses = new ASTListNode(supers.get(0).sourceStart(), supers.get(supers.size() - 1).sourceEnd(), supers);
		}
		for (SimpleReference s : supers) {
			superClassNames.add(s.getName());
		}
	}

	public List<MethodDeclaration> getMethods() {
		return methods;
	}

	/** The statements of the body other than the methods, such as field declarations. */
	public List<ASTNode> getStatements() {
		return statements;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(methods);
		childs.addAll(statements);
		childs.sort(Comparator.comparingInt(ASTNode::sourceStart));
		if (superClasses != null) {
			childs.add(0, superClasses);
		}
		return childs;
	}

	@Override
	protected boolean visitThis(ASTVisitor visitor) throws Exception {
		return visitor.visit(this);
	}

	@Override
	protected void endvisitThis(ASTVisitor visitor) throws Exception {
		visitor.endvisit(this);
	}
}
