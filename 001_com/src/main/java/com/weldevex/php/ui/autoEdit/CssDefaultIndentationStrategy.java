package com.weldevex.php.ui.autoEdit;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.php.internal.core.format.FormatterUtils;
import org.eclipse.php.internal.core.format.IIndentationStrategy;
import org.eclipse.wst.css.core.internal.CSSCorePlugin;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * Finds a reference line above the insertion line, and aligns with it.
 * 
 */
public class CssDefaultIndentationStrategy implements IIndentationStrategy {

	/**
	 * @param d
	 *            the document
	 * @param rangeStart
	 *            the snippet start offset
	 * @param snippetEnd
	 *            the snippet end offset
	 * @param insertionOffset
	 *            the insertion resolver position
	 * @return <code>true</code> if either the snippet between rangeStart and
	 *         snippetEnd, or the one between rangeStart and insertionOffset,
	 *         is blank
	 * @throws BadLocationException
	 */
	protected static boolean isBlankEitherRange(IStructuredDocument d,
			int rangeStart, int snippetEnd, int insertionOffset)
			throws BadLocationException {

		// True when either the line up to its end or the line up to the insertion offset is
		// whitespace only; both ranges start at rangeStart, so both ends must be at or after it.
		if (d.get(rangeStart, snippetEnd - rangeStart).trim().length() == 0
				|| d.get(rangeStart, insertionOffset - rangeStart).trim()
						.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param document
	 *            the document
	 * @param previousLineNo
	 *            the line to start the search at
	 * @param offset
	 *            the insertion offset
	 * @return the first lineNo that is applicable to align with at the current
	 *         insertion position - or 0 if there is none.
	 * @throws BadLocationException
	 */
	private int findPreviousIndentLine(IStructuredDocument document,
			int previousLineNo, int offset) throws BadLocationException {
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		IRegion previousLineRegion = null;
		boolean skipCheck = flag;
		// Walks upward from previousLineNo; when no line qualifies the result is 0, so line 0 also
		// stands for "none found".
		while (skipCheck || previousLineNo >= 0) {
			skipCheck = false;
			previousLineRegion = document.getLineInformation(previousLineNo);
			// Empty lines are skipped without testing their context.
			if (previousLineRegion.getLength() == 0) {
				previousLineNo--;
				if (!flag) {
					continue; // skip to next line
				}
			}
			// The line end is passed as the offset whose line is tested against the insertion
			// point.
			if (matchesIndentContext(document, previousLineRegion.getOffset()
					+ previousLineRegion.getLength(), offset)) {
				return previousLineNo;
			}
			previousLineNo -= 1;
		}
		return 0;
	}

	/**
	 * Scans backwards for the first region that starts before the given
	 * offset and is not a comment.
	 * 
	 * @return the found region, or <code>null</code> if there is none
	 * @throws BadLocationException
	 */
	private ITextRegion findPreviousTokenBefore(IStructuredDocument d,
			IRegion sameTypeType, int sameTypeOffset)
			throws BadLocationException {
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		int offset = sameTypeOffset;

		IStructuredDocumentRegion sdRegion = d
				.getRegionAtCharacterOffset(offset);
		ITextRegion tRegion = null;
		boolean skipRegionCheck = flag;
		// Same backward walk as the brace search, but it stops at the first non-comment region
		// with a type that starts before sameTypeOffset.
		SCANNING_REGIONS: while (skipRegionCheck || sdRegion != null) {
			skipRegionCheck = false;
			boolean skipPartCheck = false;
			tRegion = sdRegion.getRegionAtCharacterOffset(offset);
			if (tRegion == null && offset == d.getLength()) {
				tRegion = sdRegion.getRegionAtCharacterOffset(offset - 1);
				skipPartCheck = flag;
			}
			SCANNING_REGION_PART: while (skipPartCheck || tRegion != null) {
				skipPartCheck = false;

				String tRegionType = tRegion.getType();
				// The strict '<' skips the region at the start offset itself, so only earlier
				// tokens qualify.
				if (sdRegion.getStartOffset(tRegion) < sameTypeOffset
						&& tRegionType != null
						&& tRegionType != "COMMENT") {//$NON-NLS-1$
					return tRegion;
				}

				// get previous TextRegion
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
				sdRegion = d.getRegionAtCharacterOffset(sdRegion.getStart() - 1);
				offset = sdRegion.getEnd() - 1;

				continue SCANNING_REGIONS;
			} else {
				return null;
			}
		}// end while sdRegions

		return null;
	}

	private boolean matchesIndentContext(IStructuredDocument document,
			int lastLineOffset, int offset) throws BadLocationException {
		// consider the first character if it forms a alignable syntax.
		int lastLineStart = document
				.getLineInformationOfOffset(lastLineOffset).getOffset();

		// A blank reference line, or a blank stretch up to the insertion point, cannot serve as an
		// alignment anchor.
		if (isBlankEitherRange(document, lastLineStart,
				lastLineOffset,
				offset)) {
			return false;
		}

		// adjust to ignore whitespace at the line start
		char ch = document.getChar(lastLineStart);
		// No bound check: this relies on the non-blank test above, which guarantees a
		// non-whitespace character before the line end.
		while (Character.isWhitespace(ch)) {
			ch = document.getChar(++lastLineStart);
		}

		String catchingRegionType = getRegionTypeAt(document, lastLineStart);

		String previousRegionType = getRegionTypeAt(document, lastLineOffset);

		String insertionRegionType = getRegionTypeAt(document, offset);
		// The first token of the candidate line must be compatible with the token at the insertion
		// point, or the line is passed over.
		if (!isCompatibleTypes(catchingRegionType, insertionRegionType)) {
			return false;
		}
		if (isBlockBoundary(catchingRegionType, previousRegionType)) {
			// just align
			return true;
		} else {
			// otherwise the insertion region type must match the line's one
			if (insertionRegionType == catchingRegionType)
				return true;
			else
				return false;

		}

	}

	protected String getRegionTypeAt(IStructuredDocument document, int itch) {
		String catchingRegionType = null;
		IStructuredDocumentRegion sdRegion = document
				.getRegionAtCharacterOffset(itch);
		ITextRegion tRegion = sdRegion.getRegionAtCharacterOffset(itch);
		// At the very end of the document no region covers the offset, so the preceding
		// character's region is used; with no region either way the type is null.
		if (tRegion == null && itch == document.getLength()) {
			itch--;
			tRegion = sdRegion.getRegionAtCharacterOffset(itch);

		}

		catchingRegionType = tRegion == null ? null : tRegion.getType();
		return catchingRegionType;
	}

	// a closing brace, a selector or an opening brace before marks a block boundary
	boolean isBlockBoundary(String spacesLineRegionType,
			String firstLineRegionType) {
		// A line starting with '}' or a selector, or one ending after '{', starts or closes a
		// block and may be aligned with whatever token follows.
		if (spacesLineRegionType == "RBRACE"//$NON-NLS-1$
				|| spacesLineRegionType == "SELECTOR_ELEMENT_NAME"//$NON-NLS-1$
				|| firstLineRegionType == "LBRACE") {//$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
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
		boolean flag = CssCurlyCloseIndentationStrategy.indentFlag;
		// The reference line is always above or at lineNo; its leading blanks are copied first,
		// and one indent unit is added after if it opens a block.
		int indentLineNo = findPreviousIndentLine(d, lineNo, offset);
		IRegion info = d.getLineInformation(indentLineNo);

		// copy the blanks at the start of the reference line
		b.append(FormatterUtils.getLineBlanks(d, info));

		int stopAt = info.getOffset() + info.getLength();
		int braceLineNo = indentLineNo;

		// When the insertion point lies inside the reference line, only the text before the caret
		// decides whether a brace opens there.
		if (offset < stopAt && !flag) {
			stopAt = offset;
			braceLineNo = lineNo;
		}

		if (isOpeningBraceLine(d, stopAt, braceLineNo)) {
			// indent according to preferences
			Preferences prefs = CSSCorePlugin.getDefault()
					.getPluginPreferences();
			// Indent width and character come from the CSS core plugin preferences; any
			// indentationChar other than "space" gives tabs. A size of 4 with "space" appends four
			// spaces.
			int indentSize = prefs.getInt("indentationSize");//$NON-NLS-1$

			char c = "space".equals(prefs.getString("indentationChar")) ? ' ' : '\t';//$NON-NLS-1$ //$NON-NLS-2$
			boolean skipCheck = flag;
			for (int i = 0; skipCheck || i < indentSize; i++) {
				skipCheck = false;
				b.append(c);
			}
		}

	}

	boolean isOpeningBraceLine(IStructuredDocument doc, int offset, int lineNo) {
		IRegion lineInfo = null;
		try {
			lineInfo = doc.getLineInformation(lineNo);

			ITextRegion last = findPreviousTokenBefore(doc, lineInfo, offset);
			if (last == null) {
				return false;
			}
			// Reference comparison against the parser's type constant, as in the other type
			// checks.
			if (last.getType() != "LBRACE") {//$NON-NLS-1$
				return false;
			}
		} catch (BadLocationException e) {
			return false;
		}
		return true;
	}

	boolean isCompatibleTypes(String catchingRegionType, String region3) {

		// Types are compatible when equal, when the line starts with a brace or selector, or when
		// the insertion point is at an opening brace.
		if (catchingRegionType != region3
				&& catchingRegionType != "RBRACE"//$NON-NLS-1$
				&& catchingRegionType != "SELECTOR_ELEMENT_NAME"//$NON-NLS-1$
				&& catchingRegionType != "LBRACE"//$NON-NLS-1$
				&& region3 != "LBRACE") {//$NON-NLS-1$
			return false;
		}

		return true;
	}

}
