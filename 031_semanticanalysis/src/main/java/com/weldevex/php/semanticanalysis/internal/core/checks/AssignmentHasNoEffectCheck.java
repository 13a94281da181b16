/*
 * Finds self-assignments such as $a = $a. A visitor walks every expression; for a plain '='
 * assignment whose two sides are simple variable references with equal names it reports a problem
 * spanning the whole assignment. Errors during the walk are logged, not thrown.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.Assignment;

@SuppressWarnings("restriction")
public class AssignmentHasNoEffectCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor progressMonitor) {
		try {
			moduleDeclaration
					.traverse(new AssignmentHasNoEffectSearcher(companion));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "assignment_has_no_effect"; //$NON-NLS-1$
	}

	/**
	 * Traverse AST and report all assignments like $a = $a;
	 * 
	 */
	class AssignmentHasNoEffectSearcher extends ASTVisitor {
		private SemanticBuilderCompanion companion;

		public AssignmentHasNoEffectSearcher(SemanticBuilderCompanion companion) {
			this.companion = companion;
		}

		@Override
		public boolean visit(Expression exp) throws Exception {
			if (exp instanceof Assignment) {
				Assignment assignment = (Assignment) exp;
				// Compound operators change the value even with matching names, as $a += $a
				// doubles $a, so only plain '=' is considered.
				if (assignment.getOperatorType() != Assignment.OP_EQUAL)
					return super.visit(exp);

				Expression variable = assignment.getVariable();
				Expression value = assignment.getValue();

				// Array element references are excluded before the VariableReference test below,
				// so element assignments are never reported; their indexes are not compared.
				if (variable instanceof ArrayVariableReference
						|| value instanceof ArrayVariableReference) {
					return super.visit(exp);
				}

				if (!(variable instanceof VariableReference)
						|| !(value instanceof VariableReference)) {
					return super.visit(exp);
				}
				// Names are compared exactly with equals, so $a = $A is not reported.
				if (((VariableReference) variable).getName().equals(
						((VariableReference) value).getName())) {
					reportProblem(Messages.AssignmentHasNoEffectCheck_0,
							companion.getProblemReporter(),
							exp.sourceStart(), exp.sourceEnd()
									- exp.sourceStart());
				}
			}
			// Descent always continues, so an assignment nested inside another expression is
			// checked too.
			return super.visit(exp);
		}
	}
}
