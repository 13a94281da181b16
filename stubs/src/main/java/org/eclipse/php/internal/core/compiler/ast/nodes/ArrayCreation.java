/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

/** array(elements) or [elements]. */
public class ArrayCreation extends ASTNode {
	private final List<ASTNode> elements;

	public ArrayCreation(int start, int end, List<ArrayElement> elements) {
		super(start, end);
		this.elements = new ArrayList<ASTNode>(elements);
	}

	@Override
	public List<ASTNode> getChilds() {
		return elements;
	}

	@Override
	public void traverse(ASTVisitor visitor) throws Exception {
		if (!(visitor instanceof PHPASTVisitor)) {
			super.traverse(visitor);
		} else if (((PHPASTVisitor) visitor).visit(this)) {
			for (ASTNode child : getChilds()) {
				child.traverse(visitor);
			}
			((PHPASTVisitor) visitor).endvisit(this);
		}
	}
}
