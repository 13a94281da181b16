/*
 * Reports class fields declared with the abstract modifier. A type-declaration visitor checks each
 * statement; for a PHPFieldDeclaration whose modifiers carry the abstract flag it binds the field
 * name into the message and reports from the declaration start to the end of the field. Errors are
 * logged at two levels, per field and for the whole walk.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPFieldDeclaration;
import org.eclipse.php.internal.core.compiler.ast.visitor.TypeDeclarationVisitor;

@SuppressWarnings("restriction")
public class ClassVariableCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor progressMonitor) {
		try {
			moduleDeclaration.traverse(new ClassVariableSearcher(companion
					.getProblemReporter()));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "bad_class_variable_decl"; //$NON-NLS-1$
	}

	/**
	 * Traverse AST and report all abstract fields.
	 * 
	 */
	class ClassVariableSearcher extends TypeDeclarationVisitor {
		private ISemanticAnalysisProblemReporter problemReporter;

		public ClassVariableSearcher(
				ISemanticAnalysisProblemReporter problemReporter) {
			this.problemReporter = problemReporter;
		}

		@Override
		public boolean visit(Statement statement) throws Exception {
			if (statement instanceof PHPFieldDeclaration) {
				PHPFieldDeclaration php5FieldDeclaration = (PHPFieldDeclaration) statement;
				if (PHPFlags.isAbstract(php5FieldDeclaration.getModifiers())) {
					String message = NLS.bind(Messages.ClassVariableCheck_0, ((PHPFieldDeclaration) statement).getName());
					// Start and length both use getDeclarationStart, so the reported range ends
					// exactly at sourceEnd.
					int start = ((PHPFieldDeclaration) statement)
							.getDeclarationStart();
					int length = ((PHPFieldDeclaration) statement).sourceEnd()
							- ((PHPFieldDeclaration) statement)
									.getDeclarationStart();
					// A failed report for one field is logged here and the walk goes on to later
					// fields, unlike the outer catch in check, which ends the walk.
					try {
						reportProblem(message, problemReporter, start, length);
					} catch (ModelException e) {
						SemanticAnalysisCore.log(e);
					}
				}
			}
			// Descent always continues, so every field declaration in the module is reached.
			return super.visit(statement);
		}
	}
}
