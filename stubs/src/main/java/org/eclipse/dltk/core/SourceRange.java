/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A plain source range. */
public class SourceRange implements ISourceRange {
	private final int offset;
	private final int length;

	public SourceRange(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	/** The range of a node of a syntax tree. */
	public SourceRange(org.eclipse.dltk.ast.ASTNode node) {
		this(node.sourceStart(), node.sourceEnd() - node.sourceStart());
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
