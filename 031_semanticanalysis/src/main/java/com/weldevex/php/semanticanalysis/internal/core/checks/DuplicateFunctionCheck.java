/*
 * Reports standalone PHP functions declared twice in the same scope by walking the module's syntax
 * tree. It keeps a stack of maps from function name to declaration. The module, every type,
 * anonymous classes, class methods and each direct branch of an if statement open a new map.
 * Standalone functions do not open one, so a function nested in another function is compared with
 * its enclosing scope. Exceptions from the walk are logged.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.AnonymousClassDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.IfStatement;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

/**
 * Finds and reports duplicate functions
 */
public class DuplicateFunctionCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion builderCompanion, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IProgressMonitor monitor) {
		try {
			rootNode.traverse(new DuplicateFunctionFinder(sourceModule, builderCompanion.getProblemReporter()));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

	class DuplicateFunctionFinder extends ContextFinder {

		/**
		 * Innermost scope on top; keys are function names compared exactly as returned by getName.
		 */
		private Stack<Map<String, MethodDeclaration>> scopes = new Stack<Map<String, MethodDeclaration>>();
		/**
		 * Ancestor chain of the current node, used only to recognise the direct branches of an if
		 * statement.
		 */
		private Stack<ASTNode> nodesStack = new Stack<ASTNode>();

		private ISemanticAnalysisProblemReporter problemReporter;

		public DuplicateFunctionFinder(ISourceModule sourceModule, ISemanticAnalysisProblemReporter problemReporter) {
			super(sourceModule);
			this.problemReporter = problemReporter;
		}

		@Override
		public boolean visit(TypeDeclaration s) throws Exception {
			// Every type, namespaces included, pushes a scope that its endvisit pops.
			scopes.push(new HashMap<String, MethodDeclaration>());
			return super.visit(s);
		}

		@Override
		public boolean visit(AnonymousClassDeclaration s) throws Exception {
			// Functions declared inside an anonymous class body are kept apart from those in the
			// surrounding code.
			scopes.push(new HashMap<String, MethodDeclaration>());
			return super.visit(s);
		}

		@Override
		public boolean endvisit(TypeDeclaration s) throws Exception {
			if (!scopes.isEmpty()) {
				scopes.pop();
			}
			return super.endvisit(s);
		}

		@Override
		public boolean visit(MethodDeclaration s) throws Exception {
			// A non-null declaring type name marks a class method: it is not recorded itself and
			// only opens a scope for functions declared in its body.
			if (s.getDeclaringTypeName() != null) {
				scopes.push(new HashMap<String, MethodDeclaration>());
			} else if (!scopes.isEmpty() && scopes.peek().put(s.getName(), s) != null) {
				try {
					String message = Messages.DuplicateFunctionCheck_0;
					reportProblem(NLS.bind(message, s.getName()), problemReporter,
							s.getNameStart(), s.getName().length());
				} catch (ModelException e) {
					SemanticAnalysisCore.log(e);
				}
			}
			return super.visit(s);
		}

		@Override
		public boolean endvisit(MethodDeclaration s) throws Exception {
			// Only class methods pushed a scope in visit, so only they pop here; this keeps pushes
			// and pops balanced for standalone functions.
			if (s.getDeclaringTypeName() != null) {
				if (!scopes.isEmpty()) {
					scopes.pop();
				}
			}
			return super.endvisit(s);
		}

		@Override
		public boolean visit(ModuleDeclaration s) throws Exception {
			// Base scope for the whole module, holding functions declared outside any type or
			// branch.
			scopes.push(new HashMap<String, MethodDeclaration>());
			return super.visit(s);
		}

		@Override
		public boolean endvisit(ModuleDeclaration s) throws Exception {
			if (!scopes.isEmpty()) {
				scopes.pop();
			}
			return super.endvisit(s);
		}

		@Override
		public boolean visitGeneral(ASTNode node) throws Exception {
			if (!nodesStack.isEmpty()) {
				ASTNode parent = nodesStack.peek();
				if (parent instanceof IfStatement) {
					IfStatement parentIf = (IfStatement) parent;
					// A separate scope per branch allows one definition of a function in each
					// branch of an if without a report.
					if (node == parentIf.getTrueStatement() || node == parentIf.getFalseStatement()) {
						scopes.push(new HashMap<String, MethodDeclaration>());
					}
				}
			}
			nodesStack.push(node);
			return super.visitGeneral(node);
		}

		@Override
		public void endvisitGeneral(ASTNode node) throws Exception {
			// Popping first makes peek return the parent, so the same branch test as in
			// visitGeneral decides whether to pop a scope.
			nodesStack.pop();
			if (!scopes.isEmpty() && !nodesStack.isEmpty()) {
				ASTNode parent = nodesStack.peek();
				if (parent instanceof IfStatement) {
					IfStatement parentIf = (IfStatement) parent;
					if (node == parentIf.getTrueStatement() || node == parentIf.getFalseStatement()) {
						scopes.pop();
					}
				}
			}
			super.endvisitGeneral(node);
		}
	}
}
