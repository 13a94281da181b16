/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.references.SimpleReference;

/** A constant by its name. */
public class ConstantReference extends SimpleReference {
	public ConstantReference(int start, int end, String name) {
		super(start, end, name);
	}
}
