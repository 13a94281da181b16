/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.wst.sse.ui.internal.provisional.style;

import java.util.Collection;

import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Colours one partition type of structured documents, registered at the editor configuration point
 * (type "linestyleprovider").
 */
public interface LineStyleProvider {

	void init(IStructuredDocument document, ReconcilerHighlighter highlighter);

	/** Adds the style ranges of the part of the partition from requestStart, of the length. */
	boolean prepareRegions(ITypedRegion typedRegion, int requestStart, int length, Collection<StyleRange> ranges);
}
