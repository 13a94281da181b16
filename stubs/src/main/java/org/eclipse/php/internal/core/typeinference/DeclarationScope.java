/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ti.IContext;

/** The variables declared in one context (a file, a function), by name. */
public class DeclarationScope {
	private final IContext context;
	private final Map<String, LinkedList<Declaration>> declarations = new LinkedHashMap<String, LinkedList<Declaration>>();

	public DeclarationScope(IContext context) {
		this.context = context;
	}

	public IContext getContext() {
		return context;
	}

	public void addDeclaration(String name, ASTNode node) {
		declarations.computeIfAbsent(name, n -> new LinkedList<Declaration>()).add(new Declaration(node));
	}

	public Declaration[] getDeclarations(String name) {
		LinkedList<Declaration> found = declarations.get(name);
		return found == null ? new Declaration[0] : found.toArray(new Declaration[found.size()]);
	}

	public Map<String, LinkedList<Declaration>> getAllDeclarations() {
		return declarations;
	}
}
