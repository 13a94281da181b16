/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Block;
import org.eclipse.dltk.ast.statements.Statement;

/** catch (ClassName $e) { ... } */
public class CatchClause extends Statement {
	private final List<TypeReference> classNames;
	private final VariableReference variable;
	private final Block statement;

	public CatchClause(int start, int end, List<TypeReference> classNames, VariableReference variable, Block statement) {
		super(start, end);
		this.classNames = classNames;
		this.variable = variable;
		this.statement = statement;
	}

	public List<TypeReference> getClassNames() {
		return classNames;
	}

	public VariableReference getVariable() {
		return variable;
	}

	public Block getStatement() {
		return statement;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(super.getChilds());
		childs.addAll(classNames);
		if (variable != null)
			childs.add(variable);
		if (statement != null)
			childs.add(statement);
		return childs;
	}


	/** The first class caught. */
	public TypeReference getClassName() {
		return classNames.get(0);
	}
}
