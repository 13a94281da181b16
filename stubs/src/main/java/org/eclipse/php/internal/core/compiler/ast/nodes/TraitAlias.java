/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;

/** Trait::method as alias */
public class TraitAlias extends Expression {
	private final Expression traitMethod;
	private final int modifier;
	private final SimpleReference methodName;

	public TraitAlias(int start, int end, Expression traitMethod, int modifier, SimpleReference methodName) {
		super(start, end);
		this.traitMethod = traitMethod;
		this.modifier = modifier;
		this.methodName = methodName;
	}

	public Expression getTraitMethod() {
		return traitMethod;
	}

	public int getModifier() {
		return modifier;
	}

	public SimpleReference getMethodName() {
		return methodName;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (traitMethod != null)
			childs.add(traitMethod);
		if (methodName != null)
			childs.add(methodName);
		return childs;
	}
}
