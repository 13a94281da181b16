/*
 * Reports PHP classes and interfaces declared twice under the same name in one scope by walking
 * the module's syntax tree. The finder keeps a stack of name-to-declaration maps. The module, each
 * function or method, each namespace and each direct branch of an if statement opens a new map on
 * entry and closes it on the matching exit. Each class or interface name is checked against the
 * innermost map only. Any exception thrown during the walk is logged rather than passed to the
 * caller.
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
import org.eclipse.php.internal.core.compiler.ast.nodes.IfStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.InterfaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceDeclaration;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

/**
 * Finds and reports duplicate classes
 */
public class DuplicateClassCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion builderCompanion, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IProgressMonitor monitor) {
		try {
			// A new finder is built on every call, so both stacks start empty for each module.
			rootNode.traverse(new DuplicateClassFinder(sourceModule, builderCompanion.getProblemReporter()));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

	class DuplicateClassFinder extends ContextFinder {

		/**
		 * Innermost scope is on top; keys are type names compared exactly, so names differing only
		 * in letter case are not treated as duplicates.
		 */
		private Stack<Map<String, TypeDeclaration>> scopes = new Stack<Map<String, TypeDeclaration>>();
		/**
		 * Ancestor chain of the current node, maintained by visitGeneral and endvisitGeneral, used
		 * only to tell whether a node is a direct branch of an if statement.
		 */
		private Stack<ASTNode> nodesStack = new Stack<ASTNode>();

		private ISemanticAnalysisProblemReporter problemReporter;

		public DuplicateClassFinder(ISourceModule sourceModule, ISemanticAnalysisProblemReporter problemReporter) {
			super(sourceModule);
			this.problemReporter = problemReporter;
		}

		@Override
		public boolean visit(TypeDeclaration s) throws Exception {
			if (!(s instanceof NamespaceDeclaration)) {
				// put returns the earlier declaration with this name, so the first one passes and
				// each later one is reported; for three classes named A in one scope the second
				// and third are flagged.
				if (!scopes.isEmpty() && scopes.peek().put(s.getName(), s) != null) {
					try {
						// Chooses the interface message for interface declarations and the class
						// message for everything else.
						String message = s instanceof InterfaceDeclaration ?
								Messages.DuplicateClassCheck_0
								:Messages.DuplicateClassCheck_1;
						// The marker starts at the name and spans its length, so only the name is
						// highlighted.
						reportProblem(NLS.bind(message, s.getName()), problemReporter,
								s.getNameStart(), s.getName().length());
					} catch (ModelException e) {
						SemanticAnalysisCore.log(e);
					}
				}
			} else {
				// A namespace is never recorded as a name itself; it only opens a scope, so class
				// A in two different namespaces does not clash.
				scopes.push(new HashMap<String, TypeDeclaration>());
			}
			return super.visit(s);
		}

		@Override
		public boolean endvisit(TypeDeclaration s) throws Exception {
			if (s instanceof NamespaceDeclaration) {
				if (!scopes.isEmpty()) {
					scopes.pop();
				}
			}
			return super.endvisit(s);
		}

		@Override
		public boolean visit(MethodDeclaration s) throws Exception {
			// Types declared inside a function or method body are compared only with others in
			// that same body.
			scopes.push(new HashMap<String, TypeDeclaration>());
			return super.visit(s);
		}

		@Override
		public boolean endvisit(MethodDeclaration s) throws Exception {
			if (!scopes.isEmpty()) {
				scopes.pop();
			}
			return super.endvisit(s);
		}

		@Override
		public boolean visit(ModuleDeclaration s) throws Exception {
			scopes.push(new HashMap<String, TypeDeclaration>());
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
			// A fresh scope for each branch means a class defined once in the then-branch and once
			// in the else-branch is not reported.
			if (!nodesStack.isEmpty()) {
				ASTNode parent = nodesStack.peek();
				if (parent instanceof IfStatement) {
					IfStatement parentIf = (IfStatement) parent;
					if (node == parentIf.getTrueStatement() || node == parentIf.getFalseStatement()) {
						scopes.push(new HashMap<String, TypeDeclaration>());
					}
				}
			}
			nodesStack.push(node);
			return super.visitGeneral(node);
		}

		@Override
		public void endvisitGeneral(ASTNode node) throws Exception {
			// The node itself is popped first so that peek returns its parent, mirroring the check
			// made in visitGeneral.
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
