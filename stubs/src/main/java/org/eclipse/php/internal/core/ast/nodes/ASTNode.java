/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/** A node of the syntax tree: a range of the source and its child nodes. */
public abstract class ASTNode {
	public static final int CLASS_DECLARATION = 12;
	public static final int FORMAL_PARAMETER = 27;
	public static final int FUNCTION_DECLARATION = 29;
	public static final int METHOD_DECLARATION = 42;
	public static final int PROGRAM = 46;
	public static final int NAMESPACE_NAME = 51;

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

	public ASTNode getParent() {
		return parent;
	}

	/**
	 * The property is ignored in this stub, unlike PDT, which keeps it as the node's place in its
	 * parent.
	 */
	public void setParent(ASTNode parent, Object property) {
		this.parent = parent;
	}

	/** The kind of the node, one of the constants of this class; 0 for the kinds without one. */
	public int getType() {
		return 0;
	}

	protected void addChild(ASTNode child) {
		child.parent = this;
		children.add(child);
	}

	protected List<ASTNode> children() {
		return children;
	}

	/** Visits this node and, when the visitor asks for them, its children. */
	public void accept(AbstractVisitor visitor) {
		if (visitThis(visitor)) {
			for (ASTNode c : children())
				c.accept(visitor);
		}
		endVisitThis(visitor);
	}

	protected boolean visitThis(AbstractVisitor visitor) {
		return true;
	}

	protected void endVisitThis(AbstractVisitor visitor) {
	}

	/** The innermost node under this one whose range holds the offset; null if none. */
	ASTNode find(int offset) {
		if (offset < start || offset >= getEnd()) {
			return null;
		}
		for (ASTNode c : children()) {
			ASTNode n = c.find(offset);
			if (n != null) {
				return n;
			}
		}
		return this;
	}
}
