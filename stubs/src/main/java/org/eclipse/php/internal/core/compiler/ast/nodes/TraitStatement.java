/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.statements.Statement;

/** A rule of a use statement of traits. */
public class TraitStatement extends Statement {
	public TraitStatement(int start, int end) {
		super(start, end);
	}
}
