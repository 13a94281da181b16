/*
 * Collects the problems reported during semantic analysis of one source module, grouped by problem
 * identifier, and turns them into resource markers when flush is called. Callers call initialize
 * first, then report problems, then flush. initialize sets the module that markers attach to and
 * resets the lazily built line tracker, while pending problems are kept until flush clears them.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.compiler.problem.DefaultProblem;
import org.eclipse.dltk.compiler.problem.DefaultProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblem;
import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierExtension;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.builder.ISourceLineTracker;
import org.eclipse.dltk.utils.TextUtils;

public class SemanticProblemReporter implements ISemanticAnalysisProblemReporter {
	/**
	 * A HashSet per identifier drops problems that DefaultProblem considers equal.
	 */
	private Map<IProblemIdentifier, Set<DefaultProblem>> problemsMap = new HashMap<IProblemIdentifier, Set<DefaultProblem>>();
	private ISourceModule sourceModule;
	private ISourceLineTracker lineTracker;

	public void initialize(ISourceModule sourceModule) {
		this.sourceModule = sourceModule;
		// Forces getLineTracker to rebuild from the new module's source.
		lineTracker = null;
	}

	@Override
	public void reportProblem(IProblem problem) {
		// Problems that are not DefaultProblem instances are silently ignored.
		if (problem instanceof DefaultProblem) {
			Set<DefaultProblem> problems = problemsMap.get(problem.getID());
			if (problems == null) {
				problems = new HashSet<DefaultProblem>();
				problemsMap.put(problem.getID(), problems);
			}
			problems.add((DefaultProblem) problem);
		}
	}

	public void flush() {
		//Create the markers:
		String problemIdentifier;
		for (IProblemIdentifier identifier : problemsMap.keySet()) {
			// A CoreException skips the remaining problems of this identifier only; it is logged
			// and the loop goes on to the next identifier.
			try {
				problemIdentifier = DefaultProblemIdentifier.encode(identifier);
				for (DefaultProblem defaultProblem : problemsMap.get(identifier)) {
					createMarker(defaultProblem, problemIdentifier);
				}
			} catch (CoreException e) {
				SemanticAnalysisCore.log(e);
			}
		}
		// Cleared even when some markers failed, so failed problems are not retried.
		problemsMap.clear();
	}

	private void createMarker(IProblem problem, String problemIdentifier) throws CoreException {
		IResource resource = sourceModule.getResource();
		IProblemIdentifier identifier = problem.getID();
		IMarker marker = null;
		//Create the right marker type:
		if (identifier instanceof IProblemIdentifierExtension) {
			IProblemIdentifierExtension identifierExtension = (IProblemIdentifierExtension) identifier;
			marker = resource.createMarker(identifierExtension.getMarkerType());
		} else {
			marker = resource.createMarker("com.weldevex.php.semanticanalysis.core.semanticproblem");
		}
		//Set the marker settings:
		Map<String, Object> map = new HashMap<String, Object>(6);
		map.put("id", problemIdentifier); //$NON-NLS-1$ the attribute of a problem marker's identifier
		map.put(IMarker.LINE_NUMBER, problem.getSourceLineNumber() );
		map.put(IMarker.CHAR_START, problem.getSourceStart());
		map.put(IMarker.CHAR_END, problem.getSourceEnd());
		map.put(IMarker.MESSAGE, problem.getMessage());
		map.put(IMarker.SEVERITY, problem.getSeverity().value);
		marker.setAttributes(map);
	}

	@Override
	public ISourceLineTracker getLineTracker() {
		if (lineTracker == null) {
			try {
				// Built once per initialize; if the source can't be read, the tracker covers empty
				// text instead of failing.
				lineTracker = TextUtils.createLineTracker(sourceModule.getSource());
			} catch (ModelException e) {
				lineTracker = TextUtils.createLineTracker("");
			}
		}
		return lineTracker;
	}
}
