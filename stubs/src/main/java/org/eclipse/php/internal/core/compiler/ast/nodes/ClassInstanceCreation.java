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

/** new ClassName(...) */
public class ClassInstanceCreation extends Expression {
	private final Expression className;
	private final CallArgumentsList ctorParams;

	public ClassInstanceCreation(int start, int end, Expression className, CallArgumentsList ctorParams) {
		super(start, end);
		this.className = className;
		this.ctorParams = ctorParams;
	}

	public Expression getClassName() {
		return className;
	}

	public CallArgumentsList getCtorParams() {
		return ctorParams;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (className != null)
			childs.add(className);
		if (ctorParams != null)
			childs.add(ctorParams);
		return childs;
	}
}
