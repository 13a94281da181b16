/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.text;

import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * A typed token of a structured region.
 */
public class TextRegion implements ITextRegion {

	private final String type;
	private final int start;
	private final int textLength;
	private final int length;

	/**
	 * @param start
	 *            the start, relative to the structured region
	 * @param textLength
	 *            the length of the token's own text
	 * @param length
	 *            the length with the blanks that follow the token
	 */
	public TextRegion(String type, int start, int textLength, int length) {
		this.type = type;
		this.start = start;
		this.textLength = textLength;
		this.length = length;
	}

	public String getType() {
		return type;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}

	public int getTextLength() {
		return textLength;
	}

	public String toString() {
		return type + "[" + start + "," + length + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
