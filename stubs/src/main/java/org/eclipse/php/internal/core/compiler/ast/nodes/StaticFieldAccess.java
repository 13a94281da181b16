/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;

/** ClassName::$field */
public class StaticFieldAccess extends StaticDispatch {
	private final Expression field;

	public StaticFieldAccess(int start, int end, Expression dispatcher, Expression field) {
		super(start, end, dispatcher);
		this.field = field;
	}

	public Expression getField() {
		return field;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (field != null)
			childs.add(field);
		return childs;
	}


	/** The class, as {@link #getDispatcher()}. */
	public Expression getReceiver() {
		return getDispatcher();
	}
}
