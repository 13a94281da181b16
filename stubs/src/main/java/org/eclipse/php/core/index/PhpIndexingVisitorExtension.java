/*
 * Stand-in for the PHP Development Tools (PDT) indexer, which no registry serves: only the members this
 * project calls. The indexer is not rebuilt; it (or a test) hands each extension registered at
 * phpIndexingVisitors the declarations it indexes.
 */
package org.eclipse.php.core.index;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.core.index2.IIndexingRequestor.DeclarationInfo;

/** Visits what the indexer visits and may change a declaration before it goes into the index. */
public abstract class PhpIndexingVisitorExtension extends ASTVisitor {

	public void modifyDeclaration(ASTNode node, DeclarationInfo info) {
	}
}
