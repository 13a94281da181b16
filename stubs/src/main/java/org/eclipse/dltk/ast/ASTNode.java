/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast;

import java.util.Collections;
import java.util.List;

/** A node of the compiler syntax tree, covering source offsets [start, end). */
public abstract class ASTNode {
	private final int start;
	private final int end;

	protected ASTNode(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int sourceStart() {
		return start;
	}

	public int sourceEnd() {
		return end;
	}

	/** The nodes right under this one, in source order. */
	public List<ASTNode> getChilds() {
		return Collections.emptyList();
	}

	/** Lets the visitor visit this node and, when it asks to, the nodes under it. */
	public void traverse(ASTVisitor visitor) throws Exception {
		if (visitor.visitGeneral(this)) {
			for (ASTNode child : getChilds()) {
				child.traverse(visitor);
			}
			visitor.endvisitGeneral(this);
		}
	}
}
