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

	/** The offset where the node starts, as {@link #sourceStart()}. */
	public int start() {
		return start;
	}

	/** The offset where the node ends, as {@link #sourceEnd()}. */
	public int end() {
		return end;
	}

	/** Lets the visitor visit this node and, when it asks to, the nodes under it. */
	public void traverse(ASTVisitor visitor) throws Exception {
		if (visitThis(visitor)) {
			for (ASTNode child : getChilds()) {
				child.traverse(visitor);
			}
			endvisitThis(visitor);
		}
	}

	/** Visits this node as the visitor's method of its kind; whether to go on under it. */
	protected boolean visitThis(ASTVisitor visitor) throws Exception {
		return visitor.visitGeneral(this);
	}

	protected void endvisitThis(ASTVisitor visitor) throws Exception {
		visitor.endvisitGeneral(this);
	}
}
