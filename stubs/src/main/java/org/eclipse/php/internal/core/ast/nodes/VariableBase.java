/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** An expression that can be a variable or the dispatcher of a call. */
public class VariableBase extends Expression {
	public VariableBase(int start, int length) {
		super(start, length);
	}
}
