/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** A node of the syntax tree, covering source offsets [sourceStart, sourceEnd]. */
public abstract class ASTNode {

	public int sourceStart;
	public int sourceEnd;

	public int sourceStart() {
		return sourceStart;
	}

	public int sourceEnd() {
		return sourceEnd;
	}

	/** Lets the inference engine visit this node and the nodes under it. */
	public void traverse(InferEngine engine) {
	}

	static void traverse(ASTNode[] nodes, InferEngine engine) {
		if (nodes != null) {
			for (ASTNode node : nodes) {
				if (node != null) {
					node.traverse(engine);
				}
			}
		}
	}
}
