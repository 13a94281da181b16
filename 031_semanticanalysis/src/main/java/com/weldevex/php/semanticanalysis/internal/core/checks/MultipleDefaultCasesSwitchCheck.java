/*
 * Reports every default case in a switch that has more than one default. A visitor pushes a new
 * list when it enters a switch and adds each case with no value to the list on top. When it leaves
 * the switch, it pops that list and reports each case it collected. Any exception during traversal
 * is logged and ends the check for that module.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.compiler.ast.nodes.SwitchCase;

public class MultipleDefaultCasesSwitchCheck extends AbstractSemanticCheck {

	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		try {
			moduleDeclaration.traverse(new MultipleDefaultCasesSwitchFinder(companion));
		} catch (Exception ex) {
			SemanticAnalysisCore.log(ex);
		}
	}

	private class MultipleDefaultCasesSwitchFinder extends ASTVisitor {

		/**
		 * Holds one list per open switch, so the defaults of a nested switch are counted apart
		 * from those of the outer one.
		 */
		private Stack<List<SwitchCase>> statementsStack = new Stack<List<SwitchCase>>();
		private SemanticBuilderCompanion companion;

		public MultipleDefaultCasesSwitchFinder(SemanticBuilderCompanion companion) {
			this.companion = companion;
		}

		public boolean visit(Statement s) throws Exception {
			// 56: switch statement, 55: switch case
			if (s.getKind() == 56) {
				statementsStack.push(new ArrayList<SwitchCase>());
			} else if (s.getKind() == 55) {
				SwitchCase switchCase = (SwitchCase) s;
				// A case with no value is a default. peek expects a switch to have been entered
				// first; on an empty stack it throws, which ends the traversal.
				if (switchCase.getValue() == null) {
					List<SwitchCase> switchCases = statementsStack.peek();
					switchCases.add(switchCase);
				}
			}
			return super.visit(s);
		}

		public boolean endvisit(Statement s) throws Exception {
			if (s.getKind() == 56) {
				List<SwitchCase> switchCases = statementsStack.pop();
				// For example, two defaults give two problems, each spanning its own case from
				// sourceStart to sourceEnd; a single default gives none.
				if (switchCases.size() > 1) {
					for (SwitchCase switchCase : switchCases) {
						reportProblem(PHP7ProblemIdentifier.MultipleDefaultSwitches,
								Messages.MultipleDefaultCasesSwitchCheck_0, companion.getProblemReporter(),
								switchCase.sourceStart(), switchCase.sourceEnd() - switchCase.sourceStart());
					}
				}
				switchCases.clear();
			}
			return super.endvisit(s);
		}

	}

	@Override
	public String getPreferenceKey() {
		return "multiple_default_switch_cases"; //$NON-NLS-1$
	}

}
