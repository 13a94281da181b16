/*
 * Runs the semantic checks as a background job after a build. buildSourceModules keeps only the
 * modules that BuildUtils accepts, given the library folder manager, and gathers the project's
 * enabled checks. If both are non-empty, it schedules a job that waits for the index and then
 * hands the modules to a checks runner. The clean, prepare and end steps do nothing.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import com.weldevex.php.semanticanalysis.core.BuildUtils;
import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.SemanticChecksRunner;
import com.weldevex.php.semanticanalysis.internal.core.checks.ISemanticCheck;
import com.weldevex.php.semanticanalysis.internal.core.checks.ISemanticChecksProvider;
import com.weldevex.php.semanticanalysis.internal.core.checks.SemanticChecksRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.builder.IBuildChange;
import org.eclipse.dltk.core.builder.IBuildState;
import org.eclipse.dltk.core.builder.IScriptBuilder;
import org.eclipse.dltk.internal.core.ModelManager;
import org.eclipse.php.core.libfolders.LibraryFolderManager;

public class SemanticAnalysisBuilder implements IScriptBuilder {

	public static final Object SEMANTIC_ANALYSIS_JOB_FAMILY = new Object();

	private static class SemanticAnalysisBuilderRule implements ISchedulingRule {

		public boolean contains(ISchedulingRule rule) {
			if (rule == this)
				return true;
			return false;
		}

		/**
		 * Any instance of this rule conflicts with any other, so semantic analysis jobs from every
		 * builder instance run one at a time even though each builder holds its own rule object.
		 */
		public boolean isConflicting(ISchedulingRule rule) {
			return rule instanceof SemanticAnalysisBuilderRule;
		}

	}

	ISchedulingRule jobRule = new SemanticAnalysisBuilderRule();

	public IStatus buildSourceModules(final IScriptProject project,
			List<ISourceModule> sourceModules, IProgressMonitor monitor) {
		// A disabled project or an empty module list gives CANCEL_STATUS, while a list that is
		// empty after filtering gives OK_STATUS.
		if (!SemanticAnalysisCore.isEnabled(project)) {
			return Status.CANCEL_STATUS;
		}
		if (sourceModules == null || sourceModules.isEmpty()) {
			return Status.CANCEL_STATUS;
		}
		List<ISourceModule> filteredModules = filterModules(sourceModules);
		if (filteredModules.isEmpty())
			return Status.OK_STATUS;
		ISemanticChecksProvider checksProvider = new ISemanticChecksProvider() {

			public List<ISemanticCheck> getChecks() {
				List<ISemanticCheck> checks = new ArrayList<ISemanticCheck>();
				// Each registered check is given the project before isEnabled is asked, and
				// getChecks builds a new list on every call.
				for (ISemanticCheck check : SemanticChecksRegistry.getChecks()) {
					check.setProject(project);
					if (check.isEnabled()) {
						checks.add(check);
					}
				}
				return checks;
			}
		};
		// This call only tests whether any check is enabled; the list it builds is dropped.
		if (checksProvider.getChecks().isEmpty()) {
			// no checks to run
			return Status.OK_STATUS;
		}

		final Job job = new Job(Messages.SemanticAnalysisBuilder_PHP_semantic_analysis) {
			// Lets callers find, wait for or cancel these jobs through the shared family object.
			public boolean belongsTo(Object family) {
				if (family == SEMANTIC_ANALYSIS_JOB_FAMILY)
					return true;
				return false;
			}

			protected IStatus run(IProgressMonitor monitor) {
				// One unit of work per module; all of them are later handed to the runner's
				// sub-monitor.
				monitor.beginTask("", filteredModules.size());
				// Ensure index manager is initialized
				monitor.subTask(Messages.SemanticAnalysisBuilder_Waiting_for_index_data);
				// Blocks this job, not the build thread, until the index manager reports that it
				// is ready.
				ModelManager.getModelManager().getIndexManager()
						.waitUntilReady();
				try {
					SemanticChecksRunner checksRunner = new SemanticChecksRunner(
							project, filteredModules, checksProvider);
					return checksRunner.run(new SubProgressMonitor(monitor,
							filteredModules.size()));
				} finally {
					// Runs even when the runner throws, so the monitor is always closed.
					monitor.done();
				}
			}
		};
		job.setRule(jobRule);
		// Scheduling returns at once; the runner's status goes to the job, and the build always
		// sees OK_STATUS here.
		job.schedule();
		return Status.OK_STATUS;
	}

	private static List<ISourceModule> filterModules(
			List<ISourceModule> sourceModules) {
		List<ISourceModule> result = new ArrayList<ISourceModule>();
		final LibraryFolderManager lfm = LibraryFolderManager.getInstance();
		for (ISourceModule sourceModule : sourceModules) {
			if (BuildUtils.isValidSourceModule(sourceModule, lfm)) {
				result.add(sourceModule);
			}
		}
		return result;
	}

	public void clean(IScriptProject project, IProgressMonitor monitor) {
	}

	public boolean initialize(IScriptProject project) {
		return true;
	}

	public void prepare(IBuildChange change, IBuildState state,
			IProgressMonitor monitor) throws CoreException {
	}

	public void build(IBuildChange change, IBuildState state,
			IProgressMonitor monitor) throws CoreException {
		IScriptProject project = change.getScriptProject();
		List<ISourceModule> sourceModules = change.getSourceModules(0);
		buildSourceModules(project, sourceModules, monitor);
	}

	public void endBuild(IScriptProject project, IBuildState state,
			IProgressMonitor monitor) {
	}
}
