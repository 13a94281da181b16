/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.expressions.Expression;

/** A call of a function named by an expression, such as $f(). */
public class ReflectionCallExpression extends Expression {
	private final Expression receiver;
	private final Expression name;
	private final CallArgumentsList args;

	public ReflectionCallExpression(int start, int end, Expression receiver, Expression name, CallArgumentsList args) {
		super(start, end);
		this.receiver = receiver;
		this.name = name;
		this.args = args;
	}

	public Expression getReceiver() {
		return receiver;
	}

	public Expression getName() {
		return name;
	}

	public CallArgumentsList getArgs() {
		return args;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (receiver != null)
			childs.add(receiver);
		if (name != null)
			childs.add(name);
		if (args != null)
			childs.add(args);
		return childs;
	}
}
