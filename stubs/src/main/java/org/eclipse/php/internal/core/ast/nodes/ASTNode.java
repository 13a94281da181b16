/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;

/** A node of the syntax tree: a range of the source and its child nodes. */
public abstract class ASTNode {
	private final int start;
	private final int length;
	private ASTNode parent;
	private final List<ASTNode> children = new ArrayList<ASTNode>();

	protected ASTNode(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}

	public int getEnd() {
		return start + length;
	}

	/** The node's kind (PDT's node type numbers); 0 for kinds that nothing asks for. */
	public int getType() {
		return 0;
	}

	/** Visits the node's children; a node kind that the visitor knows visits itself first. */
	public void accept(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor visitor) {
		for (ASTNode c : children) {
			c.accept(visitor);
		}
	}

	public ASTNode getParent() {
		return parent;
	}

	protected void addChild(ASTNode child) {
		child.parent = this;
		children.add(child);
	}

	protected List<ASTNode> children() {
		return children;
	}

	/** The innermost node under this one whose range holds the offset; null if none. */
	ASTNode find(int offset) {
		if (offset < start || offset >= getEnd()) {
			return null;
		}
		for (ASTNode c : children) {
			ASTNode n = c.find(offset);
			if (n != null) {
				return n;
			}
		}
		return this;
	}
}
