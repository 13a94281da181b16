/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

/** How severe a problem is; the value is the marker severity. */
public enum ProblemSeverity {
	INFO(0), WARNING(1), ERROR(2);

	public final int value;

	ProblemSeverity(int value) {
		this.value = value;
	}
}
