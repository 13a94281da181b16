/*
 * Runs the basic semantic checks on files of external script projects. The participant type hands
 * out a participant only for such projects. Its build takes the module's AST from the build
 * context or parses it, and wraps the context's problem reporter and line tracker. It then runs
 * every enabled basic check against a companion that carries a model access cache and a type
 * inferencer.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import com.weldevex.php.semanticanalysis.internal.core.checks.ISemanticCheck;
import com.weldevex.php.semanticanalysis.internal.core.checks.SemanticChecksRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.compiler.problem.IProblem;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.dltk.core.builder.AbstractBuildParticipantType;
import org.eclipse.dltk.core.builder.IBuildContext;
import org.eclipse.dltk.core.builder.IBuildParticipant;
import org.eclipse.dltk.core.builder.ISourceLineTracker;
import org.eclipse.dltk.internal.core.ExternalScriptProject;

/**
 * This build participant will be returned in case of external file build. So
 * some of the logic in the semantic check will be disabled.
 * 
 */
public class ExternalFileAnalysisParticipant extends
		AbstractBuildParticipantType {

	public IBuildParticipant createBuildParticipant(IScriptProject project)
			throws CoreException {
		// Any other project gets null, so no participant of this type builds it.
		if (project instanceof ExternalScriptProject)
			return new ParserBuildParticipant();
		return null;
	}

	private static class ParserBuildParticipant implements IBuildParticipant {

		public void build(final IBuildContext context) throws CoreException {
			final ISourceModule sourceModule = context.getSourceModule();
			ModuleDeclaration moduleDeclaration = (ModuleDeclaration) context
					.get(IBuildContext.ATTR_MODULE_DECLARATION);
			// The context may not carry a parsed AST yet; then the module is parsed here, so the
			// checks always get a declaration.
			if (moduleDeclaration == null) {
				moduleDeclaration = SourceParserUtil.getModuleDeclaration(context
						.getSourceModule());
			}
			final ISemanticAnalysisProblemReporter problemReporter = new ISemanticAnalysisProblemReporter() {

				public void reportProblem(IProblem problem) {
					context.getProblemReporter().reportProblem(problem);
				}

				public ISourceLineTracker getLineTracker() {
					return context.getLineTracker();
				}

			};
			final SemanticBuilderCompanion companion = new SemanticBuilderCompanion(
					problemReporter, new SemanticModelAccessCache(sourceModule
							.getScriptProject()));
			// Set before the checks run, because the companion's findType calls the inferencer
			// without testing it for null.
			companion.setTypeInferencer(new SemanticAnalysisTypeInferencer());
			for (ISemanticCheck check : SemanticChecksRegistry.getBasicChecks()) {
				if (check.isEnabled())
					check.check(companion, sourceModule, moduleDeclaration,
							null);
			}
		}
	}
}
