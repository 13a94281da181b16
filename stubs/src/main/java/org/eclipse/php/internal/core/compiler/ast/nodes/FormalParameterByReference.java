/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.SimpleReference;

/** A parameter passed by reference (&$name). */
public class FormalParameterByReference extends FormalParameter {
	public FormalParameterByReference(int start, int end, SimpleReference type, String name, ASTNode initialization) {
		super(start, end, type, name, initialization);
	}
}
