/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.declarations.MethodDeclaration;

/** A PHP method declaration with its PHPDoc block (null if none). */
public class PHPMethodDeclaration extends MethodDeclaration implements IPHPDocAwareDeclaration {
	private final PHPDocBlock phpDoc;
	private org.eclipse.dltk.ast.references.TypeReference returnType;

	public PHPMethodDeclaration(String name, int start, int end, PHPDocBlock phpDoc) {
		super(name, start, end);
		this.phpDoc = phpDoc;
	}

	public PHPMethodDeclaration(String name, int nameStart, int nameEnd, int start, int end, PHPDocBlock phpDoc) {
		super(name, nameStart, nameEnd, start, end);
		this.phpDoc = phpDoc;
	}

	/** The declared return type; null if none. */
	public org.eclipse.dltk.ast.references.TypeReference getReturnType() {
		return returnType;
	}

	public void setReturnType(org.eclipse.dltk.ast.references.TypeReference returnType) {
		this.returnType = returnType;
	}

	public PHPDocBlock getPHPDoc() {
		return phpDoc;
	}
}
