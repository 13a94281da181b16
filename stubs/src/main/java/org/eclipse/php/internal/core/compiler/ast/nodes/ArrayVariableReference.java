/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.VariableReference;

/** An element of an array variable, such as $a[1]. */
public class ArrayVariableReference extends VariableReference {
	private final Expression index;

	public ArrayVariableReference(int start, int end, String name, Expression index) {
		super(start, end, name);
		this.index = index;
	}

	public Expression getIndex() {
		return index;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (index != null)
			childs.add(index);
		return childs;
	}
}
