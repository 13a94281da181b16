/*
 * Flags PHP class fields declared with the abstract modifier as semantic problems. The check
 * obtains the parsed module AST and walks it with an inner visitor, which reports each matching
 * field through the companion's problem reporter. Errors are logged, not thrown.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPFieldDeclaration;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;
import org.eclipse.php.internal.core.typeinference.BindingUtility;

public class ClassVarialbeCheck extends AbstractSemanticCheck {

	/**
	 * Builds the module's AST and passes it to the searcher. An exception anywhere in the
	 * traversal is logged, so the caller never sees it.
	 */
	public void check(SemanticBuilderCompanion companion, ISourceModule module, IProgressMonitor monitor) {
		BindingUtility bindingUtility = new BindingUtility(module);
		ModuleDeclaration moduleDeclaration = SourceParserUtil.getModuleDeclaration(module);
		try {
			moduleDeclaration.traverse(new ClassVariableSearcher(module, companion, bindingUtility, monitor));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	class ClassVariableSearcher extends PHPASTVisitor {
		private SemanticBuilderCompanion companion;

		public ClassVariableSearcher(ISourceModule module, SemanticBuilderCompanion companion,
				BindingUtility bindingUtility, IProgressMonitor monitor) {
			this.companion = companion;
		}

		// Class variables must not be declared abstract
		@Override
		public boolean visit(PHPFieldDeclaration decl) throws Exception {
			if (PHPFlags.isAbstract(decl.getModifiers())) {
				try {
					// Reports problem 902 with the message filled in with the field name. The
					// range starts at the declaration start and spans 8 characters. A
					// ModelException is logged, and the visit still continues.
					reportProblem(902, NLS.bind(Messages.ClassVarialbeCheck_0, decl.getName()),
							companion.getProblemReporter(), decl.getDeclarationStart(), 8);
				} catch (ModelException e) {
					SemanticAnalysisCore.log(e);
				}
			}
			// Defers to the base visitor's result, so traversal goes on as it would by default.
			return super.visit(decl);
		}
	}

	@Override
	public String getPreferenceKey() {
		// Constant key this check returns for its preference setting.
		return "bad_class_variable_decl";
	}
}
