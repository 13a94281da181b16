/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

/** Lines of a source text. */
public interface ISourceLineTracker {
	/** The 0-based line of the offset. */
	int getLineNumberOfOffset(int offset);
}
