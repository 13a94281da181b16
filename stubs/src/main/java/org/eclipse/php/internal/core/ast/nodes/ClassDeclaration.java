/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.dltk.core.IType;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/** A class or interface declaration; its range ends after the closing brace of its body. */
public class ClassDeclaration extends Statement {
	private final Identifier name;
	private final IType type;
	private final Block body;
	int recordedStatements = -1;

	public ClassDeclaration(int start, int length, Identifier name, IType type) {
		super(start, length);
		this.name = name;
		this.type = type;
		this.body = new Block(start, 0);
		addChild(name);
		addChild(body);
	}

	public Identifier getName() {
		return name;
	}

	public Block getBody() {
		return body;
	}

	public ITypeBinding resolveTypeBinding() {
		return type == null ? null : new TypeBinding(type);
	}

	@Override
	protected boolean visitThis(AbstractVisitor v) {
		return v.visit(this);
	}

	@Override
	protected void endVisitThis(AbstractVisitor v) {
		v.endVisit(this);
	}

	@Override
	public int getType() {
		return CLASS_DECLARATION;
	}
}
