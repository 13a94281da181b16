/*
 * Reports duplicate names brought in by use statements by walking the module's syntax tree with
 * one map per namespace. An aliased import is keyed by its alias and any other import by its
 * namespace name. A second import with the same key in the same scope is reported at that name.
 * Class, interface and other non-namespace type bodies are not descended into, so use statements
 * inside them are never seen.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.UsePart;
import org.eclipse.php.internal.core.compiler.ast.nodes.UseStatement;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

/**
 * Finds and reports duplicate 'use statement' entries
 */
public class DuplicateUseStatementCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion builderCompanion, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IProgressMonitor monitor) {
		try {
			rootNode.traverse(new DuplicateUseStatementFinder(sourceModule, builderCompanion.getProblemReporter()));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

	class DuplicateUseStatementFinder extends ContextFinder {

		/**
		 * Innermost namespace scope on top; the bottom map belongs to code outside any namespace.
		 */
		private Stack<Map<String, UsePart>> scopes = new Stack<Map<String, UsePart>>();

		private ISemanticAnalysisProblemReporter problemReporter;

		public DuplicateUseStatementFinder(ISourceModule sourceModule, ISemanticAnalysisProblemReporter problemReporter) {
			super(sourceModule);
			this.problemReporter = problemReporter;
			// Seeds the file-level scope here because this finder does not push one for the module
			// declaration.
			scopes.add(new HashMap<String, UsePart>());
		}

		@Override
		public boolean visit(TypeDeclaration s) throws Exception {
			if (s instanceof NamespaceDeclaration) {
				scopes.add(new HashMap<String, UsePart>());
			}
			// Returning false stops the walk at any non-namespace type, so its members are not
			// visited; namespaces return true so their statements are checked.
			return s instanceof NamespaceDeclaration;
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
		public boolean visit(Statement s) throws Exception {

			if (s instanceof UseStatement) {
				UseStatement useStatement = (UseStatement) s;
				Collection<UsePart> nodes = useStatement.getParts();
				for (UsePart usePart : nodes) {
					// The key is the alias when one is given, so use A\B as C followed by use D\E
					// as C reports the second C.
					if (usePart.getAlias() != null) {
						if (!scopes.isEmpty() && scopes.peek().put(usePart.getAlias().getName(), usePart) != null) {
							try {
								// Highlights only the alias, starting at its source offset and
								// spanning its name length.
								reportProblem(NLS.bind(Messages.DuplicateUseStatementCheck_0, usePart.getAlias().getName()), problemReporter,
										usePart.getAlias().sourceStart(), usePart.getAlias().getName().length());
							} catch (ModelException e) {
								SemanticAnalysisCore.log(e);
							}
						}

					} else {
						if (!scopes.isEmpty() && scopes.peek().put(usePart.getNamespace().getName(), usePart) != null) {
							try {
								// Without an alias the whole namespace reference is highlighted,
								// its length taken from the source range.
								reportProblem(NLS.bind(Messages.DuplicateUseStatementCheck_0, usePart.getNamespace().getName()), problemReporter,
										usePart.getNamespace().sourceStart(), usePart.getNamespace().sourceEnd() - usePart.getNamespace().sourceStart());
							} catch (ModelException e) {
								SemanticAnalysisCore.log(e);
							}
						}
					}
				}
			}
			return super.visit(s);
		}
	}
}
