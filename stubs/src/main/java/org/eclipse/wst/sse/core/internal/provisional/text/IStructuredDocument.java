/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;

/**
 * A document whose text is also split into structured regions, each made of typed text regions.
 */
public interface IStructuredDocument extends IDocument {

	/** The structured region holding the offset; at the document's end, the last one. */
	IStructuredDocumentRegion getRegionAtCharacterOffset(int offset);

	IStructuredDocumentRegion[] getStructuredDocumentRegions();

	IStructuredTextUndoManager getUndoManager();

	/** The line of the offset, or -1 when the offset is outside the document. */
	int getLineOfOffset(int offset);

	/** The line delimiter that new lines of this document use. */
	String getLineDelimiter();
}
