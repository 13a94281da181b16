/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.Collections;
import java.util.List;

/** A function declared in a class, with its modifiers. */
public class MethodDeclaration extends Statement {
	private final int modifier;
	private final FunctionDeclaration function;

	public MethodDeclaration(int start, int length, int modifier, FunctionDeclaration function) {
		super(start, length);
		this.modifier = modifier;
		this.function = function;
	}

	public int getModifier() {
		return modifier;
	}

	public FunctionDeclaration getFunction() {
		return function;
	}

	@Override
	protected List<ASTNode> children() {
		return Collections.<ASTNode>singletonList(function);
	}

	@Override
	protected boolean visitThis(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor v) {
		return v.visit(this);
	}

	@Override
	public int getType() {
		return METHOD_DECLARATION;
	}
}
