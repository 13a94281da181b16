/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.text.rules;

import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * Tells the partition (content kind) of the text regions of a structured document.
 */
public class StructuredTextPartitioner {

	/** The partition type of a text region: by default its own type. */
	public String getPartitionType(ITextRegion region, int offset) {
		return region.getType();
	}
}
