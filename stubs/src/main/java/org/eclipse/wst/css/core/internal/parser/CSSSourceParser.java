/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.parser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.wst.sse.core.internal.ltk.parser.RegionParser;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.text.TextRegion;

/**
 * Splits CSS source into tokens typed as the CSS regions are ("SELECTOR_ELEMENT_NAME",
 * "SELECTOR_CLASS", "LBRACE", "DECLARATION_PROPERTY", "RBRACE", "COMMENT", "S"...). The blanks after
 * a token belong to it; only blanks at the very start form an "S" region. A structured region ends
 * after each '{', '}', ';' and comment.
 */
public class CSSSourceParser implements RegionParser {

	public List<BasicStructuredDocumentRegion> parse(String text) {
		List<BasicStructuredDocumentRegion> result = new ArrayList<BasicStructuredDocumentRegion>();
		List<ITextRegion> tokens = new ArrayList<ITextRegion>();
		// true for a block of declarations, false for a block of rules (@media)
		Deque<Boolean> blocks = new ArrayDeque<Boolean>();
		boolean atRule = false;
		boolean afterSeparator = false;
		int regionStart = 0;
		int i = 0;
		int n = text.length();
		while (i < n) {
			int start = i;
			char c = text.charAt(i);
			boolean declarations = !blocks.isEmpty() && blocks.peek().booleanValue();
			String type;
			if (Character.isWhitespace(c)) {
				while (i < n && Character.isWhitespace(text.charAt(i))) {
					i++;
				}
				type = "S"; //$NON-NLS-1$
			} else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = end < 0 ? n : end + 2;
				type = "COMMENT"; //$NON-NLS-1$
			} else if (c == '{') {
				i++;
				blocks.push(Boolean.valueOf(!atRule));
				atRule = false;
				afterSeparator = false;
				type = "LBRACE"; //$NON-NLS-1$
			} else if (c == '}') {
				i++;
				if (!blocks.isEmpty()) {
					blocks.pop();
				}
				afterSeparator = false;
				type = "RBRACE"; //$NON-NLS-1$
			} else if (c == ';') {
				i++;
				atRule = false;
				afterSeparator = false;
				type = declarations ? "DECLARATION_DELIMITER" : "DELIMITER"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (c == '"' || c == '\'') {
				i++;
				while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
					i += text.charAt(i) == '\\' ? 2 : 1;
				}
				i = Math.min(n, i + 1);
				type = declarations ? "DECLARATION_VALUE_STRING" : "STRING"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (declarations) {
				if (c == ':' && !afterSeparator) {
					i++;
					afterSeparator = true;
					type = "DECLARATION_SEPARATOR"; //$NON-NLS-1$
				} else {
					i = wordEnd(text, i + 1, afterSeparator);
					type = afterSeparator ? "DECLARATION_VALUE_IDENT" : "DECLARATION_PROPERTY"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (c == '@') {
				i = wordEnd(text, i + 1, false);
				atRule = true;
				type = "ATKEYWORD"; //$NON-NLS-1$
			} else if (atRule) {
				i = wordEnd(text, i + 1, false);
				type = "MEDIUM"; //$NON-NLS-1$
			} else if (c == ',') {
				i++;
				type = "SELECTOR_SEPARATOR"; //$NON-NLS-1$
			} else if (c == '>' || c == '+' || c == '~') {
				i++;
				type = "SELECTOR_COMBINATOR"; //$NON-NLS-1$
			} else if (c == '[') {
				int end = text.indexOf(']', i);
				i = end < 0 ? n : end + 1;
				type = "SELECTOR_ATTRIBUTE_NAME"; //$NON-NLS-1$
			} else {
				i = wordEnd(text, i + 1, false);
				type = c == '.' ? "SELECTOR_CLASS" //$NON-NLS-1$
						: c == '#' ? "SELECTOR_ID" //$NON-NLS-1$
								: c == ':' ? "SELECTOR_PSEUDO" : "SELECTOR_ELEMENT_NAME"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			int textEnd = i;
			if (type != "S") { //$NON-NLS-1$
				while (i < n && Character.isWhitespace(text.charAt(i))) {
					i++;
				}
			}
			tokens.add(new TextRegion(type, start - regionStart, textEnd - start, i - start));
			if (type == "LBRACE" || type == "RBRACE" || type == "COMMENT" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| type == "DECLARATION_DELIMITER" || type == "DELIMITER") { //$NON-NLS-1$ //$NON-NLS-2$
				result.add(new BasicStructuredDocumentRegion(regionStart, i - regionStart, tokens));
				tokens.clear();
				regionStart = i;
			}
		}
		if (!tokens.isEmpty()) {
			result.add(new BasicStructuredDocumentRegion(regionStart, n - regionStart, tokens));
		}
		return result;
	}

	/** The end of a name or value word that starts before from. */
	private static int wordEnd(String text, int from, boolean value) {
		int i = from;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c) || c == '{' || c == '}' || c == ';' || c == ',' || c == '"' || c == '\''
					|| (!value && (c == ':' || c == '.' || c == '#' || c == '[' || c == '>' || c == '+' || c == '~'))
					|| (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == '*')) {
				break;
			}
			i++;
		}
		return i;
	}
}
