/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.references.VariableReference;

/** A comment that gives a variable's type: /* @var $a Type *\/. */
public class VarComment extends Comment {
	private final TypeReference[] typeReferences;
	private final VariableReference variableReference;

	public VarComment(int start, int end, VariableReference variableReference, TypeReference... typeReferences) {
		super(start, end);
		this.variableReference = variableReference;
		this.typeReferences = typeReferences;
	}

	public TypeReference[] getTypeReferences() {
		return typeReferences;
	}

	public VariableReference getVariableReference() {
		return variableReference;
	}
}
