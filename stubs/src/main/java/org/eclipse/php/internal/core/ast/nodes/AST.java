/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.List;

/** Makes nodes to add to a tree; new nodes have no place in the source until a rewrite writes them. */
public class AST {
	public Identifier newIdentifier(String name) {
		return new Identifier(-1, 0, name);
	}

	public Variable newVariable(String name) {
		return new Variable(-1, 0, name);
	}

	public Scalar newScalar(String value) {
		return new Scalar(-1, 0, value);
	}

	public Block newBlock() {
		return new Block(-1, 0);
	}

	public FormalParameter newFormalParameter(Expression type, Expression name, Expression defaultValue,
			boolean isMandatory) {
		return new FormalParameter(-1, 0, type, (Variable) name, defaultValue, isMandatory);
	}

	public FunctionDeclaration newFunctionDeclaration(Identifier name, List<FormalParameter> formalParameters,
			Block body, boolean isReference) {
		// isReference is ignored here, unlike PDT, whose node keeps whether the function returns
		// by reference.
		return new FunctionDeclaration(-1, 0, name, formalParameters, body, -1, -1);
	}

	public MethodDeclaration newMethodDeclaration(int modifier, FunctionDeclaration function) {
		return new MethodDeclaration(-1, 0, modifier, function);
	}
}
