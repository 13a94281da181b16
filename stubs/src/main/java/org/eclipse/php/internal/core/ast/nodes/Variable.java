/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A variable, or the name of a called method: its name. */
public class Variable extends VariableBase {
	private final ASTNode name;

	public Variable(int start, int length, ASTNode name) {
		super(start, length);
		this.name = name;
		addChild(name);
	}

	public ASTNode getName() {
		return name;
	}

	@Override
	public int getType() {
		return 60;
	}
}
