package com.weldevex.php.ui.autoEdit;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.php.internal.core.format.FormatterUtils;
import org.eclipse.php.internal.core.format.IIndentationStrategy;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * Indents for the closing curly brace.
 */
public class CssCurlyCloseIndentationStrategy implements IIndentationStrategy {
	/**
	 * Shared flag; when set, the scanning loops run their first step without
	 * checking their condition.
	 */
	public static boolean indentFlag;

	/**
	 * Copies the blanks of the line of the '{' that the '}' going in at offset closes; with no such
	 * '{', the buffer is left unchanged.
	 * 
	 * @see IIndentationStrategy#placeMatchingBlanks(IStructuredDocument,
	 *      StringBuffer, int, int)
	 * @param d
	 *            the document
	 * @param b
	 *            the StringBuffer that accumulates the whitespaces
	 * @param lineNo
	 *            the current line number
	 * @param offset
	 *            the document offset
	 * @throws BadLocationException
	 */
	public void placeMatchingBlanks(IStructuredDocument d, StringBuffer b,
			int lineNo, int offset) throws BadLocationException {
		IRegion braceLine = offset > 0 ? findOpeningBraceLine(d, offset - 1) : null;
		if (braceLine != null) {
			b.append(FormatterUtils.getLineBlanks(d, braceLine));
		}
	}

	/**
	 * Find the line of the open brace matching a close brace that follows
	 * the given offset.
	 * 
	 * @param d
	 *            the document
	 * @param offset
	 *            the last offset before the close brace (a brace at this offset
	 *            would be counted as a nested one)
	 * @return the line of the open brace, or <code>null</code> if there is
	 *         none
	 */
	protected IRegion findOpeningBraceLine(IStructuredDocument d, int offset)
			throws BadLocationException {
		// The shared static flag is read once, so a change during the scan does not affect this
		// call.
		boolean flag = indentFlag;
		IStructuredDocumentRegion sdRegion = d
				.getRegionAtCharacterOffset(offset);
		ITextRegion tRegion = null;
		int balanceCounter = 0;
		boolean skipRegionCheck = flag;

		// iterate and balance paranthesis depth while visiting
		SCANNING_REGIONS: while (skipRegionCheck || sdRegion != null) {
			skipRegionCheck = false;
			boolean skipPartCheck = false;
			// Looks up the text region inside the current structured region; at the end of the
			// document no region covers the offset, so the one just before it is taken.
			tRegion = sdRegion.getRegionAtCharacterOffset(offset);
			if (tRegion == null && offset == d.getLength()) {// file end
				tRegion = sdRegion.getRegionAtCharacterOffset(offset - 1);
				skipPartCheck = flag;
			}
			SCANNING_REGION_PART: while (skipPartCheck || tRegion != null) {
				skipPartCheck = false;

				String tRegionType = tRegion.getType();
				// Region types are compared by reference, so this relies on the parser handing
				// back the same interned constants.
				if (tRegionType == "LBRACE") {//$NON-NLS-1$
					// Walking backwards, each RBRACE raises the depth and each LBRACE lowers it;
					// the first LBRACE that takes it below zero is the unmatched opener. For "{ {}
					// }" scanned from the end, the counts go 1, 2, 1, then -1 at the first '{'.
					balanceCounter--;
					if (balanceCounter < 0) {
						return d.getLineInformationOfOffset(sdRegion
								.getStartOffset(tRegion));
					}
				} else if (tRegionType == "RBRACE") {//$NON-NLS-1$
					balanceCounter++;
				}

				// get previous (sequentially) TextRegion
				if (tRegion.getStart() > 0) {
					tRegion = sdRegion.getRegionAtCharacterOffset(sdRegion
							.getStartOffset(tRegion) - 1);
					continue SCANNING_REGION_PART;
				} else {
					break SCANNING_REGION_PART;
				}
			}

			// get previous sdRegion
			if (sdRegion.getStart() > 0) {
				// Steps to the structured region that ends just before this one and resumes at its
				// last character.
				sdRegion = d.getRegionAtCharacterOffset(sdRegion.getStart() - 1);
				offset = sdRegion.getEnd() - 1;

				continue SCANNING_REGIONS;
			} else {
				// Reaching the first region of the document without a match gives null.
				return null;
			}
		}// end while sdRegions

		return null;
	}
}
