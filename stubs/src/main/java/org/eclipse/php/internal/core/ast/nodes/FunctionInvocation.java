/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.List;

/** A function call with its arguments. */
public class FunctionInvocation extends Expression {
	private final FunctionName name;
	private final List<Expression> parameters;

	public FunctionInvocation(int start, int length, FunctionName name, List<Expression> parameters) {
		super(start, length);
		this.name = name;
		this.parameters = parameters;
	}

	public FunctionName getFunctionName() {
		return name;
	}

	public List<Expression> parameters() {
		return parameters;
	}
}
