/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

/**
 * Reads a style sheet's text into nodes: style rules with their block of "property: value" items
 * and the values of each item. At-rules (@media, @import...) are passed over.
 */
class CSSSourceReader {

	private final CSSModelImpl model;
	private final String text;

	CSSSourceReader(CSSModelImpl model) {
		this.model = model;
		this.text = model.text();
	}

	void readSheet(CSSStyleSheetImpl sheet) {
		int n = text.length();
		int i = skipBlanks(0, n);
		while (i < n) {
			if (text.charAt(i) == '@') {
				int end = find(i, n, ";{");
				i = end < n && text.charAt(end) == '{' ? matching(end, n) + 1 : end + 1;
			} else {
				int brace = find(i, n, "{");
				if (brace >= n) {
					break;
				}
				// a rule not closed yet (as while "a {" is typed) runs to the end of the text
				int close = matching(brace, n);
				CSSStyleRuleImpl rule = new CSSStyleRuleImpl(model, i, Math.min(close + 1, n));
				CSSStyleDeclarationImpl block = new CSSStyleDeclarationImpl(model, brace + 1, close);
				rule.add(block);
				readItems(block, brace + 1, close);
				sheet.add(rule);
				i = close + 1;
			}
			i = skipBlanks(i, n);
		}
	}

	private void readItems(CSSStyleDeclarationImpl block, int from, int to) {
		int i = skipBlanks(from, to);
		while (i < to) {
			int semicolon = find(i, to, ";");
			int end = semicolon;
			while (end > i && Character.isWhitespace(text.charAt(end - 1))) {
				end--;
			}
			int colon = find(i, end, ":");
			if (colon < end) {
				CSSStyleDeclItemImpl item = new CSSStyleDeclItemImpl(model, i, semicolon < to ? semicolon + 1 : end);
				block.add(item);
				readValues(item);
			}
			i = skipBlanks(semicolon + 1, to);
		}
	}

	/** Reads the values of the item's value text. */
	void readValues(CSSStyleDeclItemImpl item) {
		int from = item.getValueOffset();
		int to = from + item.getCSSValueText().length();
		int i = from;
		while (i < to) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c) || c == ',' || c == '/') {
				i++;
				continue;
			}
			int start = i;
			if (c == '"' || c == '\'') {
				i = Math.min(to, find(i + 1, to, String.valueOf(c)) + 1);
			} else {
				while (i < to && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != ','
						&& text.charAt(i) != '/') {
					if (text.charAt(i) == '(') {
						i = matching(i, to);
					}
					i++;
				}
				i = Math.min(i, to);
			}
			item.add(new CSSPrimitiveValueImpl(model, start, i));
		}
	}

	private int skipBlanks(int i, int n) {
		while (i < n) {
			if (Character.isWhitespace(text.charAt(i))) {
				i++;
			} else if (text.startsWith("/*", i)) { //$NON-NLS-1$
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = end < 0 ? n : end + 2;
			} else {
				break;
			}
		}
		return i;
	}

	/** The first of the characters at or after i, outside strings, comments and parentheses; n if none. */
	private int find(int i, int n, String chars) {
		int depth = 0;
		while (i < n) {
			char c = text.charAt(i);
			if (c == '"' || c == '\'') {
				int end = text.indexOf(c, i + 1);
				i = end < 0 ? n : end + 1;
				continue;
			}
			if (text.startsWith("/*", i)) { //$NON-NLS-1$
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = end < 0 ? n : end + 2;
				continue;
			}
			if (c == '(') {
				depth++;
			} else if (c == ')' && depth > 0) {
				depth--;
			} else if (depth == 0 && chars.indexOf(c) >= 0) {
				return i;
			}
			i++;
		}
		return n;
	}

	/** The bracket closing the one at i ('{' or '('); n when it is not closed. */
	private int matching(int i, int n) {
		char open = text.charAt(i);
		char close = open == '{' ? '}' : ')';
		int depth = 0;
		for (; i < n; i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\'') {
				int end = text.indexOf(c, i + 1);
				i = end < 0 ? n : end;
			} else if (c == open) {
				depth++;
			} else if (c == close && --depth == 0) {
				return i;
			}
		}
		return n;
	}
}
