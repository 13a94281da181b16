/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.references.SimpleReference;

/** A call of a function or of a method on its receiver ($a->m()). */
public class PHPCallExpression extends CallExpression {
	public PHPCallExpression(int start, int end, ASTNode receiver, SimpleReference callName, CallArgumentsList args) {
		super(start, end, receiver, callName, args);
	}
}
