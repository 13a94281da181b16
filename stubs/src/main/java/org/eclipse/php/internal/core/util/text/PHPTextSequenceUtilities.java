/*
 * Stand-in for the PDT text utilities (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.util.text;

import org.eclipse.php.internal.core.phpModel.parser.PHPDeclarationLook;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;

/** Reading PHP statements backwards and forwards from a position. */
public class PHPTextSequenceUtilities {

	/**
	 * The text of the PHP statement that holds the offset, from its start (after the last ";", "{" or
	 * "}", or the PHP open tag) up to the offset; null when the offset is not in PHP code.
	 * 
	 * @param removeComments whether comments (and the contents of strings) are given as blanks
	 */
	public static TextSequence getStatement(int offset, IStructuredDocumentRegion region, boolean removeComments) {
		if (region == null || region.getParentDocument() == null) {
			return null;
		}
		String text = region.getParentDocument().get().substring(0, offset);
		String code = PHPDeclarationLook.blank(text);
		int start = Math.max(Math.max(code.lastIndexOf(';'), code.lastIndexOf('{')), code.lastIndexOf('}')) + 1;
		int open = text.lastIndexOf("<?"); //$NON-NLS-1$
		if (open < 0 || text.indexOf("?>", open) >= 0) { //$NON-NLS-1$
			return null;
		}
		start = Math.max(start, open + (text.startsWith("<?php", open) ? 5 : 2)); //$NON-NLS-1$
		return new TextSequence((removeComments ? code : text).substring(start));
	}

	/** The position before the blanks that end at the index. */
	public static int readBackwardSpaces(CharSequence text, int index) {
		while (index > 0 && Character.isWhitespace(text.charAt(index - 1))) {
			index--;
		}
		return index;
	}

	/** The position after the blanks that start at the index. */
	public static int readForwardSpaces(CharSequence text, int index) {
		while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
			index++;
		}
		return index;
	}

	/** The start of the name (with its "$" when includeDollar) that ends at the index. */
	public static int readIdentifierStartIndex(CharSequence text, int endPosition, boolean includeDollar) {
		int start = endPosition;
		while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1)) && text.charAt(start - 1) != '$') {
			start--;
		}
		return includeDollar && start > 0 && text.charAt(start - 1) == '$' ? start - 1 : start;
	}

	/**
	 * The position of the "->" or "::" before the member that ends at the index (calls' arguments
	 * skipped), or -1 when the member starts the expression.
	 */
	public static int getPrivousTriggerIndex(CharSequence text, int index) {
		int depth = 0;
		for (int i = index - 1; i > 0; i--) {
			char c = text.charAt(i);
			depth += c == ')' || c == ']' ? 1 : c == '(' || c == '[' ? -1 : 0;
			if (depth < 0) {
				return -1;
			}
			if (depth == 0) {
				String pair = text.subSequence(i - 1, i + 1).toString();
				if (pair.equals("->") || pair.equals("::")) { //$NON-NLS-1$ //$NON-NLS-2$
					return i - 1;
				}
				if (!Character.isJavaIdentifierPart(c) && c != '(' && c != '[' && c != '$') {
					return -1;
				}
			}
		}
		return -1;
	}
}
