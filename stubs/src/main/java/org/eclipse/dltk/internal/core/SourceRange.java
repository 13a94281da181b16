/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

/** A source range under its internal name. */
public class SourceRange extends org.eclipse.dltk.core.SourceRange {
	public SourceRange(int offset, int length) {
		super(offset, length);
	}
}
