/*
 * Stand-in for the PHP Development Tools (PDT) core formatter, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.format;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Works out the blanks that start a line being indented.
 */
public interface IIndentationStrategy {

	/**
	 * Appends to the buffer the blanks for the line lineNumber, where text goes in at offset.
	 */
	void placeMatchingBlanks(IStructuredDocument document, StringBuffer result, int lineNumber, int offset)
			throws BadLocationException;
}
