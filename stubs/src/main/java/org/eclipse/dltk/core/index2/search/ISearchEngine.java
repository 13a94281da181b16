/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK), which no registry serves: only the members this
 * project calls, on the in-memory script model.
 */
package org.eclipse.dltk.core.index2.search;

public interface ISearchEngine {

	/** How a searched name matches: the whole name, or its start. */
	enum MatchRule {
		EXACT, PREFIX
	}
}
