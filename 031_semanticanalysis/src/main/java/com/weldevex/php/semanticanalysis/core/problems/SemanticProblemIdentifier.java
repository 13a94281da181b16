/*
 * Defines the semantic problem identifiers, from the general SEMANTIC constant to the undefined,
 * duplicate and override cases; every constant reports the same contributor id and
 * semantic-problem marker type, so all share one marker kind.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierExtension;

/**
 * Identifies semantic problems
 * 
 */
public enum SemanticProblemIdentifier implements IProblemIdentifier,
		IProblemIdentifierExtension {

	SEMANTIC, AbstractMethodMustBeImplemented, UndefinedField, UndefinedMethod, UndefinedLabel, UndefinedName, UndefinedType, DuplicateField, DuplicateMethod, OverridingNonVisibleMethod;

	public static final String MARKER_TYPE_ID = "com.weldevex.php.semanticanalysis.core.semanticproblem";

	public String contributor() {
		return "com.weldevex.php.semanticanalysis.core";
	}

	public String getMarkerType() {
		return MARKER_TYPE_ID;
	}
}
