/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

public interface ProblemSeverities {
	ProblemSeverity Warning = ProblemSeverity.WARNING;
	ProblemSeverity Error = ProblemSeverity.ERROR;
}
