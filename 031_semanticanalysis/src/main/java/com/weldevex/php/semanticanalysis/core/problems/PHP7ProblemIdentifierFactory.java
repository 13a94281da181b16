/*
 * Resolves names to PHP7ProblemIdentifier constants and lists them through the enum's own valueOf
 * and values, so a lookup must match a constant name exactly, case included.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierFactory;

/**
 * Provides internal access to the IDs of PHP7ProblemIdentifier's
 * 
 */
public class PHP7ProblemIdentifierFactory implements IProblemIdentifierFactory {

	public IProblemIdentifier valueOf(String localName)
			throws IllegalArgumentException {
		return PHP7ProblemIdentifier.valueOf(localName);
	}

	public IProblemIdentifier[] values() {
		return PHP7ProblemIdentifier.values();
	}
}
