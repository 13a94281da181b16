/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.references;

import org.eclipse.dltk.ast.expressions.Expression;

/** A reference by name, such as a parameter type. */
public class SimpleReference extends Expression {
	private final String name;

	public SimpleReference(int start, int end, String name) {
		super(start, end);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
