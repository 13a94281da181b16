/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

/** A problem found in a source: what it is, where, and how severe. */
public interface IProblem {
	IProblemIdentifier getID();

	String getMessage();

	int getSourceStart();

	int getSourceEnd();

	int getSourceLineNumber();

	ProblemSeverity getSeverity();
}
