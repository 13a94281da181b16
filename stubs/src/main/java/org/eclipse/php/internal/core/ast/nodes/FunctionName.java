/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** The name of a called function or method. */
public class FunctionName extends ASTNode {
	private final ASTNode name;

	public FunctionName(ASTNode name) {
		super(name.getStart(), name.getLength());
		this.name = name;
		addChild(name);
	}

	public ASTNode getName() {
		return name;
	}
}
