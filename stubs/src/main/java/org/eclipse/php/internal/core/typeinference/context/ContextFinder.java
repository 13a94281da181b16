/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.context;

import java.util.Stack;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.ISourceModuleContext;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

/** Keeps, as it walks a syntax tree, the context of the node it visits: the file, a class or a function. */
public class ContextFinder extends PHPASTVisitor {
	protected Stack<IContext> contextStack = new Stack<IContext>();
	private final ISourceModule sourceModule;

	public ContextFinder(ISourceModule sourceModule) {
		this.sourceModule = sourceModule;
	}

	/** The context of the node being visited; null outside the tree. */
	public IContext getContext() {
		return contextStack.isEmpty() ? null : contextStack.peek();
	}

	/** Enters the context of the node, unless visiting it says not to go under it. */
	private boolean visitIn(IContext context, ASTNode node) throws Exception {
		if (context != null) {
			contextStack.push(context);
		}
		boolean goOn = visitGeneral(node);
		if (!goOn && context != null) {
			contextStack.pop();
		}
		return goOn;
	}

	@Override
	public boolean visit(ModuleDeclaration node) throws Exception {
		return visitIn(new FileContext(sourceModule, node), node);
	}

	@Override
	public boolean endvisit(ModuleDeclaration node) throws Exception {
		contextStack.pop();
		return super.endvisit(node);
	}

	@Override
	public boolean visit(TypeDeclaration node) throws Exception {
		return visitIn(node instanceof NamespaceDeclaration ? null
				: new TypeContext((ISourceModuleContext) contextStack.peek(), node), node);
	}

	@Override
	public boolean endvisit(TypeDeclaration node) throws Exception {
		if (!(node instanceof NamespaceDeclaration)) {
			contextStack.pop();
		}
		return super.endvisit(node);
	}

	@Override
	public boolean visit(MethodDeclaration node) throws Exception {
		return visitIn(new MethodContext((ISourceModuleContext) contextStack.peek(), node), node);
	}

	@Override
	public boolean endvisit(MethodDeclaration node) throws Exception {
		contextStack.pop();
		return super.endvisit(node);
	}
}
