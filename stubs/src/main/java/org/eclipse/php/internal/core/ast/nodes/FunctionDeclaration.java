/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;

/** A function: its name, parameters (between the offsets of its parentheses) and body. */
public class FunctionDeclaration extends Statement {
	private final Identifier name;
	final List<FormalParameter> parameters;
	private final Block body;
	final int paramsStart, paramsEnd;
	List<FormalParameter> recorded;

	public FunctionDeclaration(int start, int length, Identifier name, List<FormalParameter> parameters, Block body,
			int paramsStart, int paramsEnd) {
		super(start, length);
		this.name = name;
		this.parameters = new ArrayList<>(parameters);
		this.body = body;
		this.paramsStart = paramsStart;
		this.paramsEnd = paramsEnd;
	}

	public Identifier getFunctionName() {
		return name;
	}

	public List<FormalParameter> formalParameters() {
		return parameters;
	}

	public Block getBody() {
		return body;
	}

	@Override
	protected List<ASTNode> children() {
		// The name is not a child here, so visits skip it; PDT also visits the function name.
		List<ASTNode> c = new ArrayList<ASTNode>(parameters);
		if (body != null)
			c.add(body);
		return c;
	}

	@Override
	protected boolean visitThis(org.eclipse.php.internal.core.ast.visitor.AbstractVisitor v) {
		return v.visit(this);
	}

	String toSource(String indent) {
		StringBuilder sb = new StringBuilder("function " + name.getName() + "("); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < parameters.size(); i++)
			sb.append(i > 0 ? ", " : "").append(parameters.get(i).toSource()); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(")\n" + indent + "{\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (Statement s : body.statements())
			sb.append(indent).append("\t").append(s.getText() == null ? "" : s.getText().trim()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return sb.append(indent).append("}").toString(); //$NON-NLS-1$
	}

	@Override
	public int getType() {
		return FUNCTION_DECLARATION;
	}
}
