/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree visitor, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.visitor;

import org.eclipse.php.internal.core.ast.nodes.ArrayAccess;
import org.eclipse.php.internal.core.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Include;
import org.eclipse.php.internal.core.ast.nodes.MethodDeclaration;
import org.eclipse.php.internal.core.ast.nodes.MethodInvocation;

/** A visitor of the syntax tree that visits every node by default. */
public abstract class AbstractVisitor {
	public boolean visit(Include include) {
		return true;
	}

	public boolean visit(ClassDeclaration classDeclaration) {
		return true;
	}

	public void endVisit(ClassDeclaration classDeclaration) {
	}

	public boolean visit(MethodDeclaration methodDeclaration) {
		return true;
	}

	public boolean visit(FunctionDeclaration functionDeclaration) {
		return true;
	}

	public boolean visit(MethodInvocation methodInvocation) {
		return true;
	}

	public boolean visit(ArrayAccess arrayAccess) {
		return true;
	}

	public boolean visit(ArrayCreation arrayCreation) {
		return true;
	}

	public boolean visit(ArrayElement arrayElement) {
		return true;
	}
}
