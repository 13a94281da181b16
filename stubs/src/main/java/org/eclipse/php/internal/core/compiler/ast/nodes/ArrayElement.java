/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

/** An element of an array: key =&gt; value, or a value with no key (key null). */
public class ArrayElement extends ASTNode {
	private final ASTNode key;
	private final ASTNode value;

	public ArrayElement(int start, int end, ASTNode key, ASTNode value) {
		super(start, end);
		this.key = key;
		this.value = value;
	}

	@Override
	public List<ASTNode> getChilds() {
		return key == null ? Collections.singletonList(value) : Arrays.asList(key, value);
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
