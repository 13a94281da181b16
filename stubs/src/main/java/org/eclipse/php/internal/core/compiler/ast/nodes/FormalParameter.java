/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.Argument;
import org.eclipse.dltk.ast.references.SimpleReference;

/** A PHP function parameter with its optional type hint. */
public class FormalParameter extends Argument {
	private final SimpleReference type;

	public FormalParameter(int start, int end, SimpleReference type, String name, ASTNode initialization) {
		super(name, start, end, initialization);
		this.type = type;
	}

	public SimpleReference getParameterType() {
		return type;
	}

	@Override
	public java.util.List<ASTNode> getChilds() {
		java.util.List<ASTNode> childs = new java.util.ArrayList<ASTNode>(super.getChilds());
		if (type != null)
			childs.add(0, type);
		return childs;
	}
}
