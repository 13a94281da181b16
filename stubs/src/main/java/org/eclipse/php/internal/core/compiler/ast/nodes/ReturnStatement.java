/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

/** return expression; */
public class ReturnStatement extends ASTNode {
	private final ASTNode expression;

	public ReturnStatement(int start, int end, ASTNode expression) {
		super(start, end);
		this.expression = expression;
	}

	@Override
	public List<ASTNode> getChilds() {
		return expression == null ? Collections.<ASTNode> emptyList() : Collections.singletonList(expression);
	}

	@Override
	public void traverse(ASTVisitor visitor) throws Exception {
		if (visitor instanceof PHPASTVisitor ? ((PHPASTVisitor) visitor).visit(this) : visitor.visitGeneral(this)) {
			for (ASTNode child : getChilds()) {
				child.traverse(visitor);
			}
		}
	}
}
