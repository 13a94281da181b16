/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.php.core.compiler.PHPFlags;

/** namespace A\B; with the statements that follow it (or those of its braces). */
public class NamespaceDeclaration extends TypeDeclaration {
	public NamespaceDeclaration(int start, int end, String name, int nameStart, int nameEnd) {
		super(name, nameStart, nameEnd, start, end);
		setModifiers(PHPFlags.AccNameSpace);
	}

	@Override
	public int getKind() {
		return 69;
	}
}
