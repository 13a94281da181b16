package com.weldevex.php.ui.autoEdit;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.php.internal.core.format.FormatterUtils;
import org.eclipse.php.internal.ui.autoEdit.IAfterNewLineAutoEditStrategy;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * Closes a CSS block when a new line is typed right after its '{': the '}' goes on a line of its
 * own, aligned with the line of the '{', and the caret stays on the new line between.
 */
public class CssPairCurlyBracketAutoEditStrategy implements IAfterNewLineAutoEditStrategy {

	public int autoEditAfterNewLine(IStructuredDocument document, DocumentCommand command,
			StringBuffer buffer) throws BadLocationException {
		// Returns -1, leaving the buffer as it is, when every '{' is already closed.
		if (!hasUnclosedBlock(document)) {
			return -1;
		}
		// The caret is taken before the '}' is appended, so it stays on the new line.
		int caret = command.offset + buffer.length();
		String braceLineBlanks = FormatterUtils.getLineBlanks(document,
				document.getLineInformationOfOffset(command.offset));
		// After "\tdiv {" and Enter, the buffer gets a line break, "\t" and '}'.
		buffer.append(document.getLineDelimiter()).append(braceLineBlanks).append('}');
		return caret;
	}

	/**
	 * Whether the document has more '{' than '}' (comments and strings are not counted).
	 */
	private boolean hasUnclosedBlock(IStructuredDocument document) {
		// The count covers the whole document, not only the text before the caret.
		int balance = 0;
		for (IStructuredDocumentRegion sdRegion : document.getStructuredDocumentRegions()) {
			for (int i = 0; i < sdRegion.getRegions().size(); i++) {
				ITextRegion region = sdRegion.getRegions().get(i);
				// Only brace tokens are counted; braces in comments and strings are other region
				// types.
				if ("LBRACE".equals(region.getType())) { //$NON-NLS-1$
					balance++;
				} else if ("RBRACE".equals(region.getType())) { //$NON-NLS-1$
					balance--;
				}
			}
		}
		return balance > 0;
	}
}
