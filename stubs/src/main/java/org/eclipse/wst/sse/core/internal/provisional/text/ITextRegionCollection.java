/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

/**
 * Text regions held together (a structured region, or a region container inside one).
 */
public interface ITextRegionCollection {

	/** Document offset of the collection's first character. */
	int getStartOffset();

	/** Document offset of one of its text regions. */
	int getStartOffset(ITextRegion containedRegion);

	/** The text region covering the document offset, or null. */
	ITextRegion getRegionAtCharacterOffset(int offset);
}
