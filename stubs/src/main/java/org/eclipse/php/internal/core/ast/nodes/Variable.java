/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A variable such as $name, or the name of a called method; its name is an identifier without the dollar sign. */
public class Variable extends VariableBase {
	private final Expression name;

	public Variable(int start, int length, String name) {
		this(start, length, new Identifier(start, length, name));
	}

	public Variable(int start, int length, Expression name) {
		super(start, length);
		this.name = name;
		addChild(name);
	}

	public Expression getName() {
		return name;
	}

	@Override
	public int getType() {
		return 60;
	}
}
