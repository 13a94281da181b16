/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.dltk.core.IType;

/** A class or interface declaration; its range ends after the closing brace of its body. */
public class ClassDeclaration extends ASTNode {
	private final Identifier name;
	private final IType type;

	public ClassDeclaration(int start, int length, Identifier name, IType type) {
		super(start, length);
		this.name = name;
		this.type = type;
		addChild(name);
	}

	public Identifier getName() {
		return name;
	}

	public ITypeBinding resolveTypeBinding() {
		return type == null ? null : new TypeBinding(type);
	}
}
