/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

/**
 * A typed token; its start is relative to its structured region, its length includes the blanks
 * after the token's text, its text length does not.
 */
public interface ITextRegion {

	String getType();

	int getStart();

	int getLength();

	int getTextLength();

	/** The end of the token's own text, relative as its start is. */
	default int getTextEnd() {
		return getStart() + getTextLength();
	}
}
