/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast;

import java.util.ArrayList;
import java.util.List;

/** A list of nodes, such as the names a class extends. */
public class ASTListNode extends ASTNode {
	private final List<ASTNode> nodes;

	public ASTListNode(int start, int end, List<? extends ASTNode> nodes) {
		super(start, end);
		this.nodes = new ArrayList<ASTNode>(nodes);
	}

	@Override
	public List<ASTNode> getChilds() {
		return nodes;
	}
}
