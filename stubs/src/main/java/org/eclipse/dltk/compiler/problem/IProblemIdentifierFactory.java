/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

/** Registered at org.eclipse.dltk.core.problemFactory: the identifiers of a contributor, by name. */
public interface IProblemIdentifierFactory {
	IProblemIdentifier valueOf(String localName) throws IllegalArgumentException;

	IProblemIdentifier[] values();
}
