/*
 * Defines four problem identifiers for PHP 7 related checks; every constant reports the same
 * contributor id and the PHP 7 marker type, so all four share one marker kind.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierExtension;

/**
 * Identifies PHP7 problems
 * 
 */
public enum PHP7ProblemIdentifier implements IProblemIdentifier,
		IProblemIdentifierExtension {

	ReservedTypes, MultipleDefaultSwitches, AmbiguousVariable, DeprecatedPHP7Functionality;

	public static final String MARKER_TYPE_ID = "com.weldevex.php.semanticanalysis.core.php7";

	public String contributor() {
		return "com.weldevex.php.semanticanalysis.core";
	}

	public String getMarkerType() {
		return MARKER_TYPE_ID;
	}
}
