/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.statements.Statement;

/** use TraitA, TraitB { rules } in a class. */
public class TraitUseStatement extends Statement {
	private final List<TypeReference> traitList;
	private final List<TraitStatement> tsList;

	public TraitUseStatement(int start, int end, List<TypeReference> traitList, List<TraitStatement> tsList) {
		super(start, end);
		this.traitList = traitList;
		this.tsList = tsList;
	}

	public List<TypeReference> getTraitList() {
		return traitList;
	}

	public List<TraitStatement> getTsList() {
		return tsList;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		childs.addAll(traitList);
		childs.addAll(tsList);
		return childs;
	}
}
