/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * A model node placed in its document's text.
 */
public interface IndexedRegion {

	int getStartOffset();

	default int getEndOffset() {
		return getStartOffset() + getLength();
	}

	/**
	 * Fixed at 0 here.
	 */
	default int getLength() {
		return 0;
	}
}
