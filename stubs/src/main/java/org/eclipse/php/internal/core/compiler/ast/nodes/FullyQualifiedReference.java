/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.TypeReference;

/** A name of a class or function, with its namespace part (null if none). */
public class FullyQualifiedReference extends TypeReference {
	private final NamespaceReference namespace;

	public FullyQualifiedReference(int start, int end, String name, NamespaceReference namespace) {
		super(start, end, name);
		this.namespace = namespace;
	}

	public NamespaceReference getNamespace() {
		return namespace;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (namespace != null)
			childs.add(namespace);
		return childs;
	}


	/** The name with its namespace part, as written. */
	public String getFullyQualifiedName() {
		return namespace == null ? getName() : namespace.getName() + "\\" + getName(); //$NON-NLS-1$
	}
}
