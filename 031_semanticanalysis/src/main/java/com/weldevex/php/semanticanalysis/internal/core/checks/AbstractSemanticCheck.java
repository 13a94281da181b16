package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.compiler.problem.DefaultProblem;
import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.ProblemSeverities;
import org.eclipse.dltk.compiler.problem.ProblemSeverity;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;

/**
 * Base for checks whose level ("error", "warning" or "ignore") comes from a preference; subclasses
 * supply the key and the AST walk.
 */
public abstract class AbstractSemanticCheck implements ISemanticCheck {
	protected IScriptProject project;

	@Override
	public void setProject(IScriptProject project) {
		this.project = project;
	}

	@Override
	public boolean isEnabled() {
		// Any value other than "ignore", including null from a missing preference, counts as
		// enabled.
		return !"ignore".equals(getPreferenceValue());
	}

	/**
	 * @return preference key used to get check level from Platform service, or
	 *         to configure the check via preference page.
	 */
	public abstract String getPreferenceKey();

	/**
	 * @return check level (i.e. error, warning) preference value.
	 */
	protected String getPreferenceValue() {
		// Without a usable project the workspace/default lookup falls back to "ignore", so the
		// check stays disabled; with a project, project scope wins over instance scope and no
		// default is given.
		if (project == null || project.getScriptProject() == null)
			return Platform.getPreferencesService().getString(
					"com.weldevex.php.semanticanalysis.core", getPreferenceKey(), //$NON-NLS-1$
					"ignore", null); //$NON-NLS-1$

		return Platform.getPreferencesService().getString(
				"com.weldevex.php.semanticanalysis.core", getPreferenceKey(), null, //$NON-NLS-1$
				new IScopeContext[] { new ProjectScope(project.getProject()),
						InstanceScope.INSTANCE });
	}

	/**
	 * @return severity to be used when reporting problem.
	 */
	protected ProblemSeverity getSeverity() {
		// Only the exact value "error" maps to Error; every other value, even an unknown or null
		// one, reports as a Warning.
		String preferenceValue = getPreferenceValue();
		if ("error".equals(preferenceValue)) //$NON-NLS-1$
			return ProblemSeverities.Error;
		return ProblemSeverities.Warning;
	}

	/**
	 * Report problem with the severity level configured as per the
	 * {@link #getPreferenceKey} preference.
	 * 
	 * @param problemMessage
	 * @param problemReporter
	 * @param problemNode
	 * @throws ModelException
	 */
	protected void reportProblem(String problemMessage,
			ISemanticAnalysisProblemReporter problemReporter,
			ASTNode problemNode) throws ModelException {
		reportProblem(SemanticProblemIdentifier.SEMANTIC, problemMessage,
				problemReporter, problemNode);
	}

	/**
	 * Report problem with the severity level configured as per the
	 * {@link #getPreferenceKey} preference.
	 * 
	 * @param identifier
	 * @param problemMessage
	 * @param problemReporter
	 * @param problemNode
	 * @throws ModelException
	 */
	protected void reportProblem(IProblemIdentifier identifier,
			String problemMessage,
			ISemanticAnalysisProblemReporter problemReporter,
			ASTNode problemNode) throws ModelException {
		// Length is end minus start, so a node spanning offsets 10..25 reports start 10 and length
		// 15.
		reportProblem(identifier, problemMessage, problemReporter,
				problemNode.sourceStart(), problemNode.sourceEnd()
						- problemNode.sourceStart());
	}

	/**
	 * Report problem with the severity level configured as per the
	 * {@link #getPreferenceKey} preference.
	 * 
	 * @param problemMessage
	 * @param problemReporter
	 * @param sourceStart
	 * @param length
	 * @throws ModelException
	 */
	protected void reportProblem(String problemMessage,
			ISemanticAnalysisProblemReporter problemReporter,
			int sourceStart, int length) throws ModelException {
		reportProblem(SemanticProblemIdentifier.SEMANTIC, problemMessage,
				problemReporter, sourceStart, length);
	}

	/**
	 * Report problem with the severity level configured as per the
	 * {@link #getPreferenceKey} preference.
	 * 
	 * @param identifier
	 * @param problemMessage
	 * @param problemReporter
	 * @param sourceStart
	 * @param length
	 * @throws ModelException
	 */
	protected void reportProblem(IProblemIdentifier identifier,
			String problemMessage,
			ISemanticAnalysisProblemReporter problemReporter,
			int sourceStart, int length) throws ModelException {
		// The line tracker is zero-based while problems carry one-based lines, hence the +1;
		// offset 0 gives line 1.
		int line = problemReporter.getLineTracker().getLineNumberOfOffset(sourceStart) + 1;
		// The end offset is rebuilt as start + length, matching the node's sourceEnd for
		// node-based reports.
		problemReporter.reportProblem(new DefaultProblem(problemMessage,
				identifier, null, getSeverity(), sourceStart, sourceStart
						+ length, line));
	}

	@Override
	public ISourceModule[] getNextPass() {
		// Null means this check asks for no second pass over other modules.
		return null;
	}

	public IScriptProject getProject() {
		return project;
	}
}
