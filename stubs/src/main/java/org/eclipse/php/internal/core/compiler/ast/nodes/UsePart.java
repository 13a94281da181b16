/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.SimpleReference;

/** One imported name of a use statement, with its alias (null if none). */
public class UsePart extends ASTNode {
	private final FullyQualifiedReference namespace;
	private final SimpleReference alias;

	public UsePart(int start, int end, FullyQualifiedReference namespace, SimpleReference alias) {
		super(start, end);
		this.namespace = namespace;
		this.alias = alias;
	}

	public FullyQualifiedReference getNamespace() {
		return namespace;
	}

	public SimpleReference getAlias() {
		return alias;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (namespace != null)
			childs.add(namespace);
		if (alias != null)
			childs.add(alias);
		return childs;
	}
}
