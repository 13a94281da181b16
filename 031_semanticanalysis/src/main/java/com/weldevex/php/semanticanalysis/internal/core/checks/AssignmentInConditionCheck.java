/*
 * Reports an assignment used directly as the condition of an if, while or conditional node. The
 * visitor looks at every statement, getCondition picks the condition by node type, and a report
 * covers only the condition's range. Errors during the walk are logged, not thrown.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.compiler.ast.nodes.Assignment;
import org.eclipse.php.internal.core.compiler.ast.nodes.ConditionalExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.IfStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.WhileStatement;

@SuppressWarnings("restriction")
public class AssignmentInConditionCheck extends AbstractSemanticCheck {

	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor progressMonitor) {
		try {
			moduleDeclaration
					.traverse(new AssignmentInConditionSearcher(companion));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "assignment_in_condition"; //$NON-NLS-1$
	}

	/**
	 * Traverse AST and report all assignments inside conditions.
	 * 
	 */
	class AssignmentInConditionSearcher extends ASTVisitor {
		private SemanticBuilderCompanion companion;

		public AssignmentInConditionSearcher(SemanticBuilderCompanion companion) {
			this.companion = companion;
		}

		@Override
		public boolean visit(Statement statement) throws Exception {
			Expression condition = getCondition(statement);
			// Only a condition that is itself an Assignment is reported: in if (($a = f()) !==
			// false) the top-level condition is a comparison, so nothing is flagged. A null
			// condition fails instanceof and is skipped.
			if (condition instanceof Assignment) {
				reportProblem(Messages.AssignmentInConditionCheck_0,
						companion.getProblemReporter(),
						condition.sourceStart(), condition.sourceEnd()
								- condition.sourceStart());
			}
			// Descent continues, so conditions of statements nested in bodies are checked as well.
			return super.visit(statement);
		}

		protected Expression getCondition(Statement node) {
			if (node instanceof IfStatement) {
				return ((IfStatement) node).getCondition();
			}
			if (node instanceof ConditionalExpression) {
				return ((ConditionalExpression) node).getCondition();
			}
			if (node instanceof WhileStatement) {
				return ((WhileStatement) node).getCondition();
			}
			// Any other statement type has no condition here; null makes the instanceof test in
			// visit fail.
			return null;
		}
	}
}
