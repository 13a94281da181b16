/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

/** A comment of the source. */
public class Comment extends ASTNode {
	public Comment(int start, int end) {
		super(start, end);
	}

	@Override
	protected boolean visitThis(ASTVisitor visitor) throws Exception {
		return visitor instanceof PHPASTVisitor ? ((PHPASTVisitor) visitor).visit(this) : super.visitThis(visitor);
	}
}
