/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.viewer;

import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.w3c.dom.Node;

/**
 * The text ranges of DOM nodes.
 */
public class RangeHelper {

	public static class Range {
		private final int start;
		private final int length;

		public Range(int start, int length) {
			this.start = start;
			this.length = length;
		}

		public int getStart() {
			return start;
		}

		public int getLength() {
			return length;
		}
	}

	/** The range of the node's text, or null when the node has no place in a text. */
	public static Range getRegionRange(Node node) {
		if (!(node instanceof IndexedRegion)) {
			return null;
		}
		IndexedRegion region = (IndexedRegion) node;
		return new Range(region.getStartOffset(), region.getEndOffset() - region.getStartOffset());
	}
}
