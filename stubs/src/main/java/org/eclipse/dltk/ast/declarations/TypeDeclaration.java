/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** A class or interface declaration with its methods. */
public class TypeDeclaration extends ASTNode {
	private final String name;
	private final List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
	private final List<String> superClassNames = new ArrayList<String>();

	public TypeDeclaration(String name, int start, int end) {
		super(start, end);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The names of the superclass and of the interfaces, as the declaration gives them. */
	public List<String> getSuperClassNames() {
		return superClassNames;
	}

	public List<MethodDeclaration> getMethods() {
		return methods;
	}
}
