/*
 * Combines a problem reporter with a source line tracker, so one object gives reporting code both.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import org.eclipse.dltk.compiler.problem.IProblemReporter;
import org.eclipse.dltk.core.builder.ISourceLineTracker;

public interface ISemanticAnalysisProblemReporter extends IProblemReporter {

	/**
	 * Returns line tracker
	 */
	public ISourceLineTracker getLineTracker();

}
