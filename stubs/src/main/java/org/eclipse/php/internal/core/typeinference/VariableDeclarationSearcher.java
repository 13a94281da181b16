/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.php.internal.core.compiler.ast.nodes.Assignment;
import org.eclipse.php.internal.core.compiler.ast.nodes.CatchClause;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.ForEachStatement;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

/**
 * Records, as it walks a syntax tree, the variables each context declares: those assigned, the
 * parameters, the caught exceptions and the variables of foreach.
 */
public class VariableDeclarationSearcher extends ContextFinder {
	protected Stack<ASTNode> nodesStack = new Stack<ASTNode>();
	private final Map<IContext, DeclarationScope> scopes = new LinkedHashMap<IContext, DeclarationScope>();

	public VariableDeclarationSearcher(ISourceModule sourceModule) {
		super(sourceModule);
	}

	/** The declarations of the context being visited. */
	public DeclarationScope getScope() {
		IContext context = getContext();
		return context == null ? null : scopes.computeIfAbsent(context, DeclarationScope::new);
	}

	public DeclarationScope[] getScopes() {
		return scopes.values().toArray(new DeclarationScope[scopes.size()]);
	}

	@Override
	public boolean visit(Statement node) throws Exception {
		nodesStack.push(node);
		if (node instanceof FormalParameter) {
			getScope().addDeclaration(((FormalParameter) node).getName(), node);
		} else if (node instanceof CatchClause && ((CatchClause) node).getVariable() != null) {
			getScope().addDeclaration(((CatchClause) node).getVariable().getName(), node);
		} else if (node instanceof ForEachStatement) {
			declare(((ForEachStatement) node).getKey(), node);
			declare(((ForEachStatement) node).getValue(), node);
		}
		return super.visit(node);
	}

	@Override
	public boolean endvisit(Statement node) throws Exception {
		nodesStack.pop();
		return super.endvisit(node);
	}

	@Override
	public boolean visit(Expression node) throws Exception {
		nodesStack.push(node);
		if (node instanceof Assignment) {
			declare(((Assignment) node).getVariable(), node);
		}
		postProcess(node);
		return super.visit(node);
	}

	@Override
	public boolean endvisit(Expression node) throws Exception {
		nodesStack.pop();
		return super.endvisit(node);
	}

	private void declare(Expression variable, ASTNode node) {
		if (variable instanceof VariableReference && getScope() != null) {
			getScope().addDeclaration(((VariableReference) variable).getName(), node);
		}
	}

	/** Called on each expression, after its declarations are recorded and before its children. */
	protected void postProcess(Expression node) {
	}
}
