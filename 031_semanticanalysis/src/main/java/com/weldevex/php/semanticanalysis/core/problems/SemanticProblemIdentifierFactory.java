/*
 * Gives lookup by name and a full listing of SemanticProblemIdentifier constants; values returns a
 * fresh array on each call, and an unmatched name throws IllegalArgumentException.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierFactory;

/**
 * Provides internal access to the IDs of SemanticProblemIdentifier's
 * 
 */
public class SemanticProblemIdentifierFactory implements
		IProblemIdentifierFactory {

	public IProblemIdentifier valueOf(String localName)
			throws IllegalArgumentException {
		return SemanticProblemIdentifier.valueOf(localName);
	}

	public IProblemIdentifier[] values() {
		return SemanticProblemIdentifier.values();
	}
}
