/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.statements.Block;

/** A method or function declaration with its arguments and body. */
public class MethodDeclaration extends Declaration {
	private final List<Argument> arguments = new ArrayList<Argument>();
	private Block body;
	private String declaringTypeName;

	public MethodDeclaration(String name, int start, int end) {
		this(name, start, start + name.length(), start, end);
	}

	public MethodDeclaration(String name, int nameStart, int nameEnd, int start, int end) {
		super(name, nameStart, nameEnd, start, end);
		body = new Block(end, end);
	}

	public List getArguments() {
		return arguments;
	}

	public void addArgument(Argument argument) {
		arguments.add(argument);
	}

	public Block getBody() {
		return body;
	}

	public void acceptBody(Block body) {
		this.body = body;
	}

	/** The name of the class the method is declared in; null for a function. */
	public String getDeclaringTypeName() {
		return declaringTypeName;
	}

	public void setDeclaringTypeName(String declaringTypeName) {
		this.declaringTypeName = declaringTypeName;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>(arguments);
		childs.add(body);
		return childs;
	}

	@Override
	protected boolean visitThis(ASTVisitor visitor) throws Exception {
		return visitor.visit(this);
	}

	@Override
	protected void endvisitThis(ASTVisitor visitor) throws Exception {
		visitor.endvisit(this);
	}
}
