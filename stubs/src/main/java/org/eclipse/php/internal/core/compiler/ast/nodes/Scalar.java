/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.expressions.Literal;

/** A PHP scalar (number or string) literal. */
public class Scalar extends Literal {
	public Scalar(int start, int end, String value) {
		super(start, end, value);
	}
}
