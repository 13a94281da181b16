/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.references.SimpleReference;

/** ClassName::method(...) */
public class StaticMethodInvocation extends PHPCallExpression {
	public StaticMethodInvocation(int start, int end, ASTNode receiver, SimpleReference callName, CallArgumentsList args) {
		super(start, end, receiver, callName, args);
	}


	/** The class, as {@link #getReceiver()}. */
	public ASTNode getDispatcher() {
		return getReceiver();
	}
}
