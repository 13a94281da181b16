/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.ltk.parser;

import java.util.List;

import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocumentRegion;

/**
 * Splits a document's text into structured regions for one kind of source.
 */
public interface RegionParser {

	/** The structured regions of the text, in order, covering it from its start. */
	List<BasicStructuredDocumentRegion> parse(String text);
}
