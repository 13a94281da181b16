/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;

/**
 * Looks through JavaScript code under the "___java_partitioning" partitioning, skipping strings and
 * comments.
 */
public class JavaHeuristicScanner {

	/** The result when nothing is found. */
	public static final int NOT_FOUND = -1;

	private static final String PARTITIONING = "___java_partitioning"; //$NON-NLS-1$

	private final IDocument document;

	public JavaHeuristicScanner(IDocument document) {
		this.document = document;
	}

	/** Whether the offset lies in code (the default partition), not in a string or comment. */
	public boolean isDefaultPartition(int offset) {
		try {
			return IDocument.DEFAULT_CONTENT_TYPE
					.equals(TextUtilities.getContentType(document, PARTITIONING, offset, false));
		} catch (BadLocationException e) {
			return false;
		}
	}

	/**
	 * The offset of the opening peer that the closing peer after start would match, looking back from
	 * start (inclusive) over code only, or NOT_FOUND.
	 */
	public int findOpeningPeer(int start, char openingPeer, char closingPeer) {
		int depth = 1;
		try {
			for (int i = Math.min(start, document.getLength() - 1); i >= 0; i--) {
				char c = document.getChar(i);
				if ((c != openingPeer && c != closingPeer) || !isDefaultPartition(i)) {
					continue;
				}
				depth += c == closingPeer ? 1 : -1;
				if (depth == 0) {
					return i;
				}
			}
		} catch (BadLocationException e) {
			// out of the document: nothing found
		}
		return NOT_FOUND;
	}
}
