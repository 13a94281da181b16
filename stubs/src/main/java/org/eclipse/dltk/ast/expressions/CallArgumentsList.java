/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.expressions;

import java.util.List;

import org.eclipse.dltk.ast.ASTListNode;
import org.eclipse.dltk.ast.ASTNode;

/** The arguments of a call. */
public class CallArgumentsList extends ASTListNode {
	public CallArgumentsList(int start, int end, List<? extends ASTNode> arguments) {
		super(start, end, arguments);
	}
}
