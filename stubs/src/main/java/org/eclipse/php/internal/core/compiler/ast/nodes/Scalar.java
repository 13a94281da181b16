/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.expressions.Literal;

/** A PHP scalar (number or string) literal. */
public class Scalar extends Literal {
	public static final int TYPE_INT = 0;
	public static final int TYPE_REAL = 1;
	public static final int TYPE_STRING = 2;

	public Scalar(int start, int end, String value) {
		super(start, end, value);
	}

	/** A string when quoted or a name (such as a constant), else a number. */
	public int getScalarType() {
		String v = getValue();
		if (v.isEmpty() || !Character.isDigit(v.charAt(0)) && v.charAt(0) != '.' && v.charAt(0) != '-')
			return TYPE_STRING;
		return v.matches("-?\\d+") ? TYPE_INT : TYPE_REAL; //$NON-NLS-1$
	}
}
