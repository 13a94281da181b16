/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import org.eclipse.dltk.ast.ASTNode;

/** A declared argument, with its default value (null if none). */
public class Argument extends ASTNode {
	private final String name;
	private final ASTNode initialization;

	public Argument(String name, int start, int end, ASTNode initialization) {
		super(start, end);
		this.name = name;
		this.initialization = initialization;
	}

	public String getName() {
		return name;
	}

	public ASTNode getInitialization() {
		return initialization;
	}
}
