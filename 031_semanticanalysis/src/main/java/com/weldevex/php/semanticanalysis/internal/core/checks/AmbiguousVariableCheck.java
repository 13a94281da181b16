/*
 * Flags variable-variable and dynamic member constructs combined with array access whose reading
 * depends on the project's PHP version. check walks the module AST with a Finder, which reads the
 * PHP version once and matches fixed node shapes in its visit methods. Each match passes the inner
 * variable reference and the enclosing node to checkFieldAccess, which reports through the
 * inherited reportProblem. An exception during the walk is logged and ends the walk for that
 * module.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.FieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.Quote;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionArrayVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionStaticMethodInvocation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticFieldAccess;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;
import org.eclipse.php.internal.core.project.ProjectOptions;

@SuppressWarnings("restriction")
public class AmbiguousVariableCheck extends AbstractSemanticCheck {
	private static final String MESSAGE = Messages.AmbiguousVariableCheck_0;

	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor progressMonitor) {
		try {
			// Any exception thrown by a visit method is caught below, so one failing module does
			// not propagate an error to the caller.
			moduleDeclaration.traverse(new Finder(sourceModule, companion
					.getProblemReporter()));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@SuppressWarnings("unused")
	private class Finder extends PHPASTVisitor {

		/**
		 * Set once in the constructor from the source module's project options and read by the
		 * version-gated branches; it is not refreshed during the walk.
		 */
		private PHPVersion phpVersion;
		private ISemanticAnalysisProblemReporter problemReporter;

		public Finder(ISourceModule sourceModule,
				ISemanticAnalysisProblemReporter problemReporter) {
			this.problemReporter = problemReporter;
			phpVersion = ProjectOptions.getPhpVersion(sourceModule);
		}

		@Override
		public boolean visit(Statement s) throws Exception {
			return super.visit(s);
		}

		/**
		 * Returning false keeps the visitor out of quoted strings, so variables interpolated
		 * inside them are never checked.
		 */
		public boolean visit(Quote exp) throws Exception {
			return false;
		}

		@Override
		public boolean visit(
				ReflectionArrayVariableReference reflectionVariableReference)
				throws Exception {
			// Only for versions newer than 5.6: here the array access wraps the FieldAccess, the
			// reverse of the nesting that visit(FieldAccess) matches for versions before 7.0.
			if (phpVersion.isGreaterThan(PHPVersion.PHP5_6)) {
				if (reflectionVariableReference.getExpression() instanceof FieldAccess) {
					FieldAccess fa = (FieldAccess) reflectionVariableReference
							.getExpression();
					if (fa.getField() instanceof VariableReference)
						checkFieldAccess((VariableReference) fa.getField(),
								reflectionVariableReference);
					// Children are skipped whether or not the field was a variable, so parts of a
					// matched shape are not visited again.
					return false;
				} else if (reflectionVariableReference.getExpression() instanceof ReflectionArrayVariableReference) {
					ReflectionArrayVariableReference ravr = (ReflectionArrayVariableReference) reflectionVariableReference
							.getExpression();
					if (ravr.getExpression().getKind() == 49) {
						ReflectionVariableReference rvr = (ReflectionVariableReference) ravr
								.getExpression();
						// Equal end offsets mean the indirection ends exactly where its inner
						// variable ends; only then is that inner variable checked.
						if (rvr.getExpression() instanceof VariableReference
								&& rvr.sourceEnd() == rvr.getExpression()
										.sourceEnd())
							checkFieldAccess(
									(VariableReference) rvr.getExpression(),
									reflectionVariableReference);

					}

					return false;
				}
			}
			return super.visit(reflectionVariableReference);
		}

		@Override
		public boolean visit(ReflectionVariableReference reflectionVariable)
				throws Exception {
			if (reflectionVariable.getExpression() instanceof ReflectionArrayVariableReference) {
				// Equal ends mean the indirection spans the entire array expression, not only its
				// base.
				if (reflectionVariable.sourceEnd() == reflectionVariable
						.getExpression().end()) {
					// $$foo['bar']
					ReflectionArrayVariableReference arrayVariableReference = (ReflectionArrayVariableReference) reflectionVariable
							.getExpression();
					if (arrayVariableReference.getExpression() instanceof ArrayVariableReference) {
						checkFieldAccess(
								(VariableReference) arrayVariableReference
										.getExpression(), reflectionVariable);
					}
				}
				return false;
			}
			return super.visit(reflectionVariable);
		}

		@Override
		public boolean visit(FieldAccess fieldAccess) throws Exception {
			// Only before 7.0; for newer versions the ReflectionArrayVariableReference branch
			// above covers a FieldAccess nested the other way.
			if (fieldAccess.getField() instanceof ArrayVariableReference
					&& phpVersion.isLessThan(PHPVersion.PHP7_0)) {
				checkFieldAccess(
						(VariableReference) fieldAccess.getField(),
						fieldAccess);

				return false;
			}
			return super.visit(fieldAccess);
		}

		@Override
		public boolean visit(ReflectionStaticMethodInvocation invocation)
				throws Exception {
			// Applies regardless of PHP version: a static call whose method name is an array
			// variable reference.
			if (invocation.getName() instanceof ArrayVariableReference) {
				checkFieldAccess((VariableReference) invocation.getName(),
						invocation);

				return false;
			}
			return super.visit(invocation);
		}

		@Override
		public boolean visit(ReflectionCallExpression call) throws Exception {
			// When the called name is a reflection array reference, the field of a static or
			// instance access inside it is checked; other inner shapes are not reported but still
			// stop descent.
			if (call.getName() instanceof ReflectionArrayVariableReference) {
				ReflectionArrayVariableReference ravr = (ReflectionArrayVariableReference) call
						.getName();
				if (ravr.getExpression() instanceof StaticFieldAccess) {
					StaticFieldAccess sfa = (StaticFieldAccess) ravr
							.getExpression();
					if (sfa.getField() instanceof VariableReference)
						checkFieldAccess((VariableReference) sfa.getField(),
								call);
				} else if (ravr.getExpression() instanceof FieldAccess) {
					FieldAccess fa = (FieldAccess) ravr.getExpression();
					if (fa.getField() instanceof VariableReference)
						checkFieldAccess((VariableReference) fa.getField(),
								call);
				}

				return false;
			}

			// A receiver is required, so a name that is an array variable reference without one
			// falls through to normal descent.
			if (call.getReceiver() != null
					&& call.getName() instanceof ArrayVariableReference) {

				checkFieldAccess((VariableReference) call.getName(), call);

				return false;
			}
			return super.visit(call);
		}

		private void checkFieldAccess(VariableReference variableReference,
				ASTNode problemNode) throws ModelException {
			// Names without a leading '$' are skipped; the report covers problemNode's full range,
			// not just the variable, at the severity from the preference.
			if (variableReference.getName().startsWith("$")) { //$NON-NLS-1$
				reportProblem(PHP7ProblemIdentifier.AmbiguousVariable, MESSAGE,
						problemReporter, problemNode);
			}
		}

	}

	@Override
	public String getPreferenceKey() {
		// Key read by the inherited isEnabled and getSeverity; the value ignore turns the check
		// off.
		return "ambiguous_variables"; //$NON-NLS-1$
	}
}
