/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;

/** A method or function declaration with its arguments. */
public class MethodDeclaration extends ASTNode {
	private final String name;
	private final List<Argument> arguments = new ArrayList<Argument>();

	public MethodDeclaration(String name, int start, int end) {
		super(start, end);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getArguments() {
		return arguments;
	}

	public void addArgument(Argument argument) {
		arguments.add(argument);
	}
}
