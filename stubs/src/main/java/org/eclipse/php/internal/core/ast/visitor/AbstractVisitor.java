/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.visitor;

import org.eclipse.php.internal.core.ast.nodes.Include;

/** A visitor of the syntax tree that visits every node by default. */
public abstract class AbstractVisitor {
	public boolean visit(Include include) {
		return true;
	}

	public boolean visit(org.eclipse.php.internal.core.ast.nodes.MethodInvocation node) {
		return true;
	}
}
