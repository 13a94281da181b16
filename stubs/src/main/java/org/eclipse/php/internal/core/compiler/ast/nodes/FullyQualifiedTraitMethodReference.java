/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.TypeReference;

/** Trait::method in a use statement of traits. */
public class FullyQualifiedTraitMethodReference extends Expression {
	private final TypeReference className;
	private final String functionName;

	public FullyQualifiedTraitMethodReference(int start, int end, TypeReference className, String functionName) {
		super(start, end);
		this.className = className;
		this.functionName = functionName;
	}

	public TypeReference getClassName() {
		return className;
	}

	public String getFunctionName() {
		return functionName;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (className != null)
			childs.add(className);
		return childs;
	}
}
