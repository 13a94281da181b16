/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** ClassName::CONSTANT */
public class StaticConstantAccess extends StaticDispatch {
	private final ConstantReference constant;

	public StaticConstantAccess(int start, int end, Expression dispatcher, ConstantReference constant) {
		super(start, end, dispatcher);
		this.constant = constant;
	}

	public ConstantReference getConstant() {
		return constant;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (constant != null)
			childs.add(constant);
		return childs;
	}


	/** The class, as {@link #getDispatcher()}. */
	public Expression getReceiver() {
		return getDispatcher();
	}
}
