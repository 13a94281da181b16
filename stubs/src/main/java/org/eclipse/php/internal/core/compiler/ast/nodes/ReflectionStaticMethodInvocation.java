/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.expressions.Expression;

/** A static call of a method named by an expression, such as A::$m(). */
public class ReflectionStaticMethodInvocation extends ReflectionCallExpression {
	public ReflectionStaticMethodInvocation(int start, int end, Expression receiver, Expression name, CallArgumentsList args) {
		super(start, end, receiver, name, args);
	}
}
