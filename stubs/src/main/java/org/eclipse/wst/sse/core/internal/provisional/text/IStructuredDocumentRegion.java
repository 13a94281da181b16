/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

/**
 * A run of the document's text (a tag, a rule part...) made of text regions whose starts are
 * relative to this region's start.
 */
public interface IStructuredDocumentRegion extends ITextRegionCollection {

	/** Document offset of the region's first character. */
	int getStart();

	/** Document offset just after the region's last character. */
	int getEnd();

	int getStartOffset();

	int getLength();

	String getText();

	/** The text region covering the document offset, or null. */
	ITextRegion getRegionAtCharacterOffset(int offset);

	/** Document offset of one of this region's text regions. */
	int getStartOffset(ITextRegion containedRegion);

	ITextRegionList getRegions();

	/** The next structured region of the document, or null after the last. */
	IStructuredDocumentRegion getNext();

	/** The previous structured region of the document, or null before the first. */
	IStructuredDocumentRegion getPrevious();

	/** The last of its text regions, or null when it has none. */
	ITextRegion getLastRegion();

	IStructuredDocument getParentDocument();
}
