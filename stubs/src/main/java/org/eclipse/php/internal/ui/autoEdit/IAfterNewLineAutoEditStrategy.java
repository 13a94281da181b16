/*
 * Stand-in for the PHP Development Tools (PDT) UI auto-edit, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.autoEdit;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * A further edit made when a new line is typed.
 */
public interface IAfterNewLineAutoEditStrategy {

	/**
	 * Adds to the buffer (the text of the new line so far) what this strategy inserts after it.
	 *
	 * @return the offset the caret must go to once the buffer is inserted at the command's offset, or
	 *         -1 when the caret stays at the end of the inserted text
	 */
	int autoEditAfterNewLine(IStructuredDocument document, DocumentCommand command, StringBuffer buffer)
			throws BadLocationException;
}
