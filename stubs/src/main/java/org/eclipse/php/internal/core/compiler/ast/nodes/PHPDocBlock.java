/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;

/** A PHPDoc comment and its tags. */
public class PHPDocBlock extends ASTNode {
	private final PHPDocTag[] tags;

	public PHPDocBlock(int start, int end, PHPDocTag... tags) {
		super(start, end);
		this.tags = tags;
	}

	public PHPDocTag[] getTags() {
		return tags;
	}
}
