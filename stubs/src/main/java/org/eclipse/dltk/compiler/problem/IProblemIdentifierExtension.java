/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

/** A problem identifier whose problems become markers of their own type. */
public interface IProblemIdentifierExtension {
	String getMarkerType();
}
