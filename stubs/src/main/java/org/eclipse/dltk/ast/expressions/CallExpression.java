/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.expressions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.references.SimpleReference;

/** A call of a function (no receiver) or of a method on its receiver. */
public class CallExpression extends Expression {
	private final ASTNode receiver;
	private final SimpleReference callName;
	private final CallArgumentsList args;

	public CallExpression(int start, int end, ASTNode receiver, SimpleReference callName, CallArgumentsList args) {
		super(start, end);
		this.receiver = receiver;
		this.callName = callName;
		this.args = args;
	}

	public ASTNode getReceiver() {
		return receiver;
	}

	public SimpleReference getCallName() {
		return callName;
	}

	public String getName() {
		return callName.getName();
	}

	public CallArgumentsList getArgs() {
		return args;
	}

	@Override
	public List<ASTNode> getChilds() {
		List<ASTNode> childs = new ArrayList<ASTNode>();
		if (receiver != null) {
			childs.add(receiver);
		}
		childs.add(callName);
		childs.add(args);
		return childs;
	}
}
