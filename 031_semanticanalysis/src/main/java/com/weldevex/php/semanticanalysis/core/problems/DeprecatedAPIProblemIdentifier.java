/*
 * Defines the single deprecated-API problem identifier, which reports this bundle's contributor id
 * and the deprecated-API marker type, so problems of this kind get their own marker.
 */
package com.weldevex.php.semanticanalysis.core.problems;

import org.eclipse.dltk.compiler.problem.IProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemIdentifierExtension;

/**
 * Identifies deprecated API problems
 * 
 */
public enum DeprecatedAPIProblemIdentifier implements IProblemIdentifier,
		IProblemIdentifierExtension {

	DeprecatedAPI;

	public static final String MARKER_TYPE_ID = "com.weldevex.php.semanticanalysis.core.deprecatedapi";

	public String contributor() {
		return "com.weldevex.php.semanticanalysis.core";
	}

	public String getMarkerType() {
		return MARKER_TYPE_ID;
	}
}
