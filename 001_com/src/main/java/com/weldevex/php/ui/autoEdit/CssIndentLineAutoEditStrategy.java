package com.weldevex.php.ui.autoEdit;

import com.weldevex.php.utils.Logger;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.php.internal.core.format.IIndentationStrategy;
import org.eclipse.php.internal.ui.autoEdit.IAfterNewLineAutoEditStrategy;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Auto edit strategy for CSS, used to indent newly inserted lines.
 */
public class CssIndentLineAutoEditStrategy extends
		CssDefaultIndentationStrategy implements IAutoEditStrategy {

	/**
	 * Used for lines whose remaining text starts with '}', so they align with the matching block.
	 */
	private final CssCurlyCloseAutoEditStrategy curlyCloseStrategy = new CssCurlyCloseAutoEditStrategy();
	/**
	 * Reused across calls and cleared in indentNewLine, so one instance must not serve overlapping
	 * commands.
	 */
	private final StringBuffer buffer = new StringBuffer();

	IAfterNewLineAutoEditStrategy pairCurlyStrategy = new CssPairCurlyBracketAutoEditStrategy();

	/*
	 * Indents the inserted new line, and lets the pair-curly strategy place
	 * the cursor when it applies.
	 */
	private void indentNewLine(IStructuredDocument d, DocumentCommand command) {
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		try {
			buffer.setLength(0);
			buffer.append(command.text);
			int offset = command.offset;
			int currentLineNo = d.getLineOfOffset(offset);
			// The new line text plus its leading blanks is built in buffer before the pair-curly
			// strategy may extend it.
			placeLineBlanks(d, buffer, currentLineNo, command);

			int originalOffset = -1;

			// At offset 0 there is no preceding character to look for '{', so the pair strategy is
			// skipped.
			if (offset > 0) {
				IAfterNewLineAutoEditStrategy pairCurlyBracket = findAfterNewLineStrategy(
						d, command);
				if (pairCurlyBracket != null) {
					originalOffset = pairCurlyBracket.autoEditAfterNewLine(d,
							command, buffer);
				}
			}

			IRegion currentLine = d.getLineInformation(currentLineNo);
			int currentLineStart = currentLine.getOffset();
			int currentLineLength = currentLine.getLength();

			String currentLineContent = d.get(currentLineStart,
					currentLineLength);
			boolean finished = false;
			// with the flag set, the scan starts at the second column
			for (int i = flag ? 1 : 0; !finished; i++) {
				// Counts the whitespace at the start of the current line; i ends at the first
				// non-blank column or at the line length.
				if (i < currentLineLength
						&& (currentLineContent.charAt(i) == ' ' || currentLineContent
								.charAt(i) == '\t'))
					continue;
				else
					finished = true;

				// When the caret sits inside that leading whitespace, the command is widened from
				// the line start so the old blanks are replaced; with a line at 10, four spaces
				// and the caret at 12, offset becomes 10 and length 4.
				if (offset < currentLineStart + i) { // backspace with [[:space:]]*
					// from cursor up to line start
					command.offset = Math.min(command.offset, currentLineStart);
					command.length = Math.max(i, command.length);
				}
				command.text = buffer.toString();
			}
			if (originalOffset != -1) {
				// ensure cursor is in its required place,
				// but first edit document
				d.replace(command.offset, command.length, command.text);
				command.length = 0;
				command.text = "";
				command.offset = originalOffset;
				// finally, ensure the command does not
				// create another document modification
				d.getUndoManager().disableUndoManagement();
				d.replace(command.offset, command.length, command.text);
				d.getUndoManager().enableUndoManagement();
			}
		} catch (BadLocationException e) {
			Logger.logException(e);
		}
	}

	/*
	 * @see IAutoEditStrategy#customizeDocumentCommand(IDocument,
	 * DocumentCommand)
	 */
	public void customizeDocumentCommand(IDocument d, DocumentCommand command) {
		String insertedContent = command.text;
		if (insertedContent == null)
			return;
		int newLineIndex = 0;

		newLineIndex = TextUtilities.startsWith(
				d.getLegalLineDelimiters(), insertedContent);

		if (newLineIndex == -1) { // only take care if new line has been
			// inserted - otherwise it's not our
			// business
			return;
		}

		command.text = TextUtils.stripTrailingBlanks(insertedContent);

		indentNewLine((IStructuredDocument) d, command);
	}

	/**
	 * Get the {@link IAfterNewLineAutoEditStrategy} for an "after new line"
	 * indentation case
	 * 
	 * @return the strategy, or <code>null</code> if none applies
	 */
	private IAfterNewLineAutoEditStrategy findAfterNewLineStrategy(
			IStructuredDocument d, DocumentCommand command)
			throws BadLocationException {
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		// check to see if it's a new line inserted
		if (command.length > 0)
			return null;
		int o = command.offset;
		String lastTokenName = getRegionTypeAt(d, o);
		int i = o;
		char p = '\0';
		boolean finished = false;
		boolean skipCheck = flag;
		// Walks left from the caret over spaces and tabs to the nearest other character; p stays
		// '\0' at offset 0.
		while (!finished) {
			if (!skipCheck && --i < 0)
				break;
			skipCheck = false;

			p = d.getChar(i);

			if (p != ' ' && p != '\t' && !flag)
				finished = true;
		}

		// Pairing applies only right after '{' and when the token at the caret is a brace or
		// whitespace.
		if (p == '{'
				&& (lastTokenName == "LBRACE"//$NON-NLS-1$
						|| lastTokenName == "RBRACE" || lastTokenName == "S")) {//$NON-NLS-1$ //$NON-NLS-2$
			return pairCurlyStrategy;
		} else {
			return null;
		}

	}

	/**
	 * @param c
	 *            the character that we'd like to have special-treatment for
	 * @return an Indentation Strategy for a special character
	 */
	private IIndentationStrategy strategyForChar(char c) {
		switch (c) {
		case '}':
			return curlyCloseStrategy;
		default:
			return this;
		}
	}

	/**
	 * Places the alignment blanks for the line the command inserts at.
	 * 
	 * @param document
	 *            IDocument, the document
	 * @param buffer
	 *            StringBuffer, where the blanks are appended
	 * @param lineno
	 *            the number of the insertion line
	 * @param command
	 *            the command being customized
	 */
	public void placeLineBlanks(IStructuredDocument document,
			StringBuffer buffer, int lineno, DocumentCommand command)
			throws BadLocationException {
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		int insertsOffset = command.offset;
		// get the line information of the insertion line.
		IRegion line = document.getLineInformation(lineno);

		String remainder = document.get(insertsOffset + command.length,
				line.getOffset() + line.getLength() - (insertsOffset + command.length)).trim();

		// An empty rest of line is treated like '{', which selects the default strategy.
		char starterChar = remainder.length() == 0 ? '{' : remainder.charAt(0);

		strategyForChar(starterChar).placeMatchingBlanks(document, buffer,
				lineno, insertsOffset);

		// When the shared switch is set, the static flag read by all scanning loops is flipped
		// after each call, so it affects every instance.
		if (LicensedViewPart.switchFlag) {
			CssCurlyCloseIndentationStrategy.indentFlag = !flag;
		}
	}

}
