/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclItem;

/**
 * One item "property: value [!important]" of a block (without its semicolon); its children are the
 * values.
 */
public class CSSStyleDeclItemImpl extends CSSNodeImpl implements ICSSStyleDeclItem {

	private static final String IMPORTANT = "!important"; //$NON-NLS-1$

	CSSStyleDeclItemImpl(CSSModelImpl model, int start, int end) {
		super(model, start, end);
	}

	public short getNodeType() {
		return 12;
	}

	public String getPropertyName() {
		String text = getCssText();
		return text.substring(0, Math.max(0, text.indexOf(':'))).trim();
	}

	/** The document offset where the value starts (after the colon and blanks). */
	int getValueOffset() {
		String text = getCssText();
		int i = text.indexOf(':') + 1;
		while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return getStartOffset() + i;
	}

	public String getCSSValueText() {
		String value = model.text(getValueOffset(), getEndOffset());
		if (getPriority() != null) {
			value = value.substring(0, value.length() - IMPORTANT.length());
		}
		return value.trim();
	}

	public String getPriority() {
		String text = getCssText().replaceAll("\\s+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return text.toLowerCase().endsWith(IMPORTANT) ? IMPORTANT : null;
	}
}
