/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

/** Identifies a kind of problem: the plug-in that reports it, and its name there. */
public interface IProblemIdentifier {
	String contributor();

	String name();
}
