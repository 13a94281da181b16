package com.weldevex.php.ui.autoEdit;

import com.weldevex.php.utils.Logger;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Smart-indentation meat, for use when a '}' is inserted, usually on a almost
 * blank line.
 */
public class CssCurlyCloseAutoEditStrategy extends
		CssCurlyCloseIndentationStrategy implements IAutoEditStrategy {

	/**
	 * Reused across calls and cleared at the start of each, so one instance must not serve two
	 * commands at once.
	 */
	private StringBuffer buffer = new StringBuffer();

	/*
	 * @see IAutoEditStrategy#customizeDocumentCommand(IDocument,
	 * DocumentCommand)
	 */
	public void customizeDocumentCommand(IDocument d, DocumentCommand command) {
		// Only commands whose text ends in '}' are touched; a null text or any other text leaves
		// the command unchanged.
		if (command.text != null && command.text.endsWith("}")) {//$NON-NLS-1$
			IStructuredDocument doc = (IStructuredDocument) d;
			applyClosingBraceIndent(doc, command);
		}
	}

	private void applyClosingBraceIndent(IStructuredDocument d,
			DocumentCommand command) {
		buffer.setLength(0);

		int wholeInsertionsOffset = command.offset;
		int insertsLineNo = d.getLineOfOffset(wholeInsertionsOffset);
		try {
			IRegion insertLine = d.getLineInformation(insertsLineNo);

			// Re-indents only when nothing but whitespace stands between the line start and the
			// caret; "  x}" keeps its text as typed.
			if (isBlankBetween(d, insertLine.getOffset(), command.offset)) {
				placeMatchingBlanks(d, buffer, insertsLineNo,
						wholeInsertionsOffset);

				// Widens the command back to the line start so the old leading blanks are
				// replaced, not kept next to the new ones; with the line at 10 and the caret at
				// 14, offset becomes 10 and length grows by 4.
				command.offset = insertLine.getOffset();
				command.length += wholeInsertionsOffset - insertLine.getOffset();
			}
		} catch (BadLocationException e) {
			Logger.logException(e);
		}

		// Runs even after a logged BadLocationException, so the command text then keeps only what
		// the buffer held.
		command.text = buffer.toString() + command.text;
	}

	/**
	 * @param d
	 *            the document
	 * @param start
	 *            the start offset of the range
	 * @param end
	 *            the end offset of the range
	 * @return <code>true</code> if the text between start and end is blank
	 * @throws BadLocationException
	 */
	protected static boolean isBlankBetween(IStructuredDocument d, int start,
			int end) throws BadLocationException {
		// An empty range (start equal to end) counts as blank.
		if (d.get(start, end - start).trim().length() == 0) {
			return true;
		}
		return false;
	}
}
