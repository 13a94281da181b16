/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.Collections;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.Declaration;
import org.eclipse.dltk.ast.expressions.Expression;

/** A field of a class ($name), with its modifiers from declarationStart and its value (null if none). */
public class PHPFieldDeclaration extends Declaration {
	private final int declarationStart;
	private final Expression initializer;

	public PHPFieldDeclaration(int start, int end, String name, int nameStart, int nameEnd, int modifiers,
			int declarationStart, Expression initializer) {
		super(name, nameStart, nameEnd, start, end);
		setModifiers(modifiers);
		this.declarationStart = declarationStart;
		this.initializer = initializer;
	}

	public int getDeclarationStart() {
		return declarationStart;
	}

	@Override
	public List<ASTNode> getChilds() {
		return initializer == null ? Collections.<ASTNode> emptyList() : Collections.singletonList(initializer);
	}
}
