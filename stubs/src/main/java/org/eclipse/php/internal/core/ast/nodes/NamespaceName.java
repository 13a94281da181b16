/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A class name, possibly qualified with its namespace. */
public class NamespaceName extends Identifier {
	public NamespaceName(int start, int length, String name) {
		super(start, length, name);
	}

	@Override
	public int getType() {
		return NAMESPACE_NAME;
	}
}
