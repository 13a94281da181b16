/*
 * Maps local names to DeprecatedAPIProblemIdentifier constants and lists them all through the
 * enum's generated valueOf and values; an unknown name throws IllegalArgumentException and a null
 * name throws NullPointerException.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierFactory;

/**
 * Provides internal access to the IDs of DeprecatedAPIProblemIdentifier's
 * 
 */
public class DeprecatedAPIProblemIdentifierFactory implements
		IProblemIdentifierFactory {

	public IProblemIdentifier valueOf(String localName)
			throws IllegalArgumentException {
		return DeprecatedAPIProblemIdentifier.valueOf(localName);
	}

	public IProblemIdentifier[] values() {
		return DeprecatedAPIProblemIdentifier.values();
	}
}
