/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionList;

/**
 * A structured region over a snapshot of the document's text.
 */
public class BasicStructuredDocumentRegion implements IStructuredDocumentRegion {

	private final int start;
	private final int length;
	private final List<ITextRegion> regions;
	private String text = ""; //$NON-NLS-1$
	private IStructuredDocumentRegion next;
	private IStructuredDocumentRegion previous;
	private IStructuredDocument parentDocument;

	/**
	 * @param regions
	 *            the text regions, with starts relative to start
	 */
	public BasicStructuredDocumentRegion(int start, int length, List<ITextRegion> regions) {
		this.start = start;
		this.length = length;
		this.regions = new ArrayList<ITextRegion>(regions);
	}

	void link(String documentText, IStructuredDocumentRegion nextRegion) {
		// A copy of the text at parse time, unlike SSE, which reads the region's text from its
		// document.
		text = documentText.substring(start, start + length);
		next = nextRegion;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return start + length;
	}

	public int getStartOffset() {
		return start;
	}

	public int getLength() {
		return length;
	}

	public String getText() {
		return text;
	}

	public ITextRegion getRegionAtCharacterOffset(int offset) {
		for (ITextRegion region : regions) {
			int regionStart = start + region.getStart();
			if (offset >= regionStart && offset < regionStart + region.getLength()) {
				return region;
			}
		}
		return null;
	}

	public int getStartOffset(ITextRegion containedRegion) {
		return start + containedRegion.getStart();
	}

	public ITextRegionList getRegions() {
		return new ITextRegionList() {
			public ITextRegion get(int index) {
				return regions.get(index);
			}

			public int size() {
				return regions.size();
			}

			public Iterator<ITextRegion> iterator() {
				return regions.iterator();
			}
		};
	}

	public IStructuredDocumentRegion getNext() {
		return next;
	}

	void place(IStructuredDocument document, IStructuredDocumentRegion previousRegion) {
		parentDocument = document;
		previous = previousRegion;
	}

	public IStructuredDocumentRegion getPrevious() {
		return previous;
	}

	public ITextRegion getLastRegion() {
		return regions.isEmpty() ? null : regions.get(regions.size() - 1);
	}

	public IStructuredDocument getParentDocument() {
		return parentDocument;
	}

	public String toString() {
		return "[" + start + "," + getEnd() + "] " + regions; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
