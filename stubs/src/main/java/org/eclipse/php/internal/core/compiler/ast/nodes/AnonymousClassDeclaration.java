/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.statements.Block;

/** new class(...) extends A implements B { body } */
public class AnonymousClassDeclaration extends Expression {
	private final TypeReference superClass;
	private final List<TypeReference> interfaceList;
	private final Block body;

	public AnonymousClassDeclaration(int start, int end, TypeReference superClass, List<TypeReference> interfaceList, Block body) {
		super(start, end);
		this.superClass = superClass;
		this.interfaceList = interfaceList;
		this.body = body;
	}

	public TypeReference getSuperClass() {
		return superClass;
	}

	public List<TypeReference> getInterfaceList() {
		return interfaceList;
	}

	public Block getBody() {
		return body;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		if (superClass != null)
			childs.add(superClass);
		childs.addAll(interfaceList);
		if (body != null)
			childs.add(body);
		return childs;
	}
}
