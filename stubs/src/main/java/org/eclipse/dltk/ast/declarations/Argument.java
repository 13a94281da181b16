/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** A declared argument, with its default value (null if none). */
public class Argument extends Declaration {
	private final ASTNode initialization;

	public Argument(String name, int start, int end, ASTNode initialization) {
		super(name, start, start + name.length(), start, end);
		this.initialization = initialization;
	}

	public ASTNode getInitialization() {
		return initialization;
	}

	@Override
	public List<ASTNode> getChilds() {
		return initialization == null ? Collections.<ASTNode> emptyList() : Collections.singletonList(initialization);
	}
}
