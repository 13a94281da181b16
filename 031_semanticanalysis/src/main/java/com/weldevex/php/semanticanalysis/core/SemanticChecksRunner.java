package com.weldevex.php.semanticanalysis.core;

import com.weldevex.php.semanticanalysis.internal.core.SemanticAnalysisTypeInferencer;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;
import com.weldevex.php.semanticanalysis.internal.core.SemanticModelAccessCache;
import com.weldevex.php.semanticanalysis.internal.core.SemanticProblemReporter;
import com.weldevex.php.semanticanalysis.core.problems.DeprecatedAPIProblemIdentifier;
import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.checks.ISemanticCheck;
import com.weldevex.php.semanticanalysis.internal.core.checks.ISemanticChecksProvider;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.SourceParserUtil;

/**
 * Runs the semantic checks over source modules of a project and puts the problems they report on the
 * modules' files as markers, in place of those of the last run. A check may ask for more modules to
 * be checked (its next pass); it then runs on those too, until none asks for more.
 */
public class SemanticChecksRunner {

	private static final String[] MARKER_TYPES = { SemanticProblemIdentifier.MARKER_TYPE_ID,
			PHP7ProblemIdentifier.MARKER_TYPE_ID, DeprecatedAPIProblemIdentifier.MARKER_TYPE_ID };

	private final IScriptProject project;
	private final List<ISourceModule> modules;
	private final ISemanticChecksProvider checksProvider;

	public SemanticChecksRunner(IScriptProject project, List<ISourceModule> modules,
			ISemanticChecksProvider checksProvider) {
		this.project = project;
		this.modules = modules;
		this.checksProvider = checksProvider;
	}

	public IStatus run(IProgressMonitor monitor) {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		SemanticProblemReporter reporter = new SemanticProblemReporter();
		SemanticBuilderCompanion companion = new SemanticBuilderCompanion(reporter,
				new SemanticModelAccessCache(project));
		companion.setTypeInferencer(new SemanticAnalysisTypeInferencer());
		// Checks run in provider order, and in the first pass every check gets every module.
		Map<ISemanticCheck, Set<ISourceModule>> pass = new LinkedHashMap<ISemanticCheck, Set<ISourceModule>>();
		for (ISemanticCheck check : checksProvider.getChecks()) {
			pass.put(check, new LinkedHashSet<ISourceModule>(modules));
		}
		// The total is the module count, and only the first pass reports work, so later passes
		// cannot go past it.
		monitor.beginTask("", modules.size()); //$NON-NLS-1$
		boolean first = true;
		Set<ISourceModule> cleaned = new LinkedHashSet<ISourceModule>();
		while (!pass.isEmpty()) {
			Set<ISourceModule> all = new LinkedHashSet<ISourceModule>();
			// Each module in the union of the checks' sets is parsed and visited once per pass.
			pass.values().forEach(all::addAll);
			for (ISourceModule module : all) {
				if (monitor.isCanceled()) {
					// Modules done before the cancel keep their new markers.
					return Status.CANCEL_STATUS;
				}
				monitor.subTask(module.getElementName());
				// The reporter is set to this module before any check runs, and flushed after
				// them.
				reporter.initialize(module);
				// Markers are cleared only the first time the run reaches a module, so problems
				// reported in an earlier pass of this run stay.
				if (cleaned.add(module)) {
					deleteMarkers(module);
				}
				ModuleDeclaration declaration = SourceParserUtil.getModuleDeclaration(module);
				// A module that cannot be parsed gets no checks, but its old markers are still
				// cleared.
				if (declaration != null) {
					for (Map.Entry<ISemanticCheck, Set<ISourceModule>> entry : pass.entrySet()) {
						// A check sees only the modules in its own set.
						if (entry.getValue().contains(module)) {
							entry.getKey().check(companion, module, declaration, monitor);
						}
					}
				}
				reporter.flush();
				if (first) {
					monitor.worked(1);
				}
			}
			Map<ISemanticCheck, Set<ISourceModule>> next = new LinkedHashMap<ISemanticCheck, Set<ISourceModule>>();
			for (ISemanticCheck check : pass.keySet()) {
				// A check with a null or empty next pass drops out; the loop ends once every check
				// has dropped out.
				ISourceModule[] more = check.getNextPass();
				if (more != null && more.length > 0) {
					// Duplicates in a next pass collapse into one entry.
					next.put(check, new LinkedHashSet<ISourceModule>(List.of(more)));
				}
			}
			pass = next;
			first = false;
		}
		monitor.done();
		return Status.OK_STATUS;
	}

	private static void deleteMarkers(ISourceModule module) {
		IResource resource = module.getResource();
		// A missing resource has no markers to clear.
		if (resource == null || !resource.exists()) {
			return;
		}
		try {
			for (String type : MARKER_TYPES) {
				// Only these exact types are removed, not their subtypes, and only on the file
				// itself. A failure skips the remaining types for this module, is logged, and the
				// run goes on.
				resource.deleteMarkers(type, false, IResource.DEPTH_ZERO);
			}
		} catch (CoreException e) {
			SemanticAnalysisCore.log(e);
		}
	}
}
