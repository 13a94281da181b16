/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A name in the source, such as a class name. */
public class Identifier extends ASTNode {
	private final String name;

	public Identifier(int start, int length, String name) {
		super(start, length);
		this.name = name;
	}

	@Override
	public int getType() {
		return 33;
	}

	public String getName() {
		return name;
	}
}
