/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.stylesheets.MediaList;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * The style sheet of a CSS model: its children are the style rules.
 */
public class CSSStyleSheetImpl extends CSSNodeImpl implements ICSSStyleSheet {

	CSSStyleSheetImpl(CSSModelImpl model) {
		super(model, 0, model.getTextDocument().getLength());
	}

	public short getNodeType() {
		return 0;
	}

	public ICSSModel getModel() {
		return model;
	}

	public String getCssText() {
		return model.text();
	}

	public ICSSStyleRule createCSSStyleRule() {
		return new CSSStyleRuleImpl(model);
	}

	/** Writes the new rule at the end of the text; the rule given takes the place of the text. */
	public CSSRule appendRule(CSSRule rule) {
		String text = model.text();
		String separator = text.length() == 0 || text.endsWith("\n") ? "" : "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int start = text.length() + separator.length();
		String ruleText = rule.getCssText() + " {\n\t\n}"; //$NON-NLS-1$
		model.replaceAndReread(text.length(), 0, separator + ruleText + "\n"); //$NON-NLS-1$
		((CSSStyleRuleImpl) rule).place(start, start + ruleText.length());
		return rule;
	}

	/** Takes the rule's text, and the blanks up to the next line, out of the sheet. */
	public CSSRule removeRule(CSSRule rule) {
		CSSNodeImpl node = (CSSNodeImpl) rule;
		String text = model.text();
		int end = node.getEndOffset();
		while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) {
			end++;
		}
		if (end < text.length() && text.charAt(end) == '\r') {
			end++;
		}
		if (end < text.length() && text.charAt(end) == '\n') {
			end++;
		}
		model.replaceAndReread(node.getStartOffset(), end - node.getStartOffset(), ""); //$NON-NLS-1$
		return rule;
	}

	public CSSRuleList getCssRules() {
		return new CSSRuleList() {
			public int getLength() {
				return children.size();
			}

			public CSSRule item(int index) {
				return index < children.size() ? (CSSRule) children.get(index) : null;
			}
		};
	}

	/** A file's style sheet has the file's location (the model's base location); one of no file has none. */
	public String getHref() {
		return model.getBaseLocation();
	}

	public Node getOwnerNode() {
		return null;
	}

	public String getType() {
		return "text/css"; //$NON-NLS-1$
	}

	public boolean getDisabled() {
		return false;
	}

	public void setDisabled(boolean disabled) {
		throw new UnsupportedOperationException();
	}

	public StyleSheet getParentStyleSheet() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public MediaList getMedia() {
		return null;
	}

	public CSSRule getOwnerRule() {
		return null;
	}

	public int insertRule(String rule, int index) {
		// Always throws in this stub, while a DOM CSSStyleSheet inserts the rule at the index and
		// returns that index.
		throw new UnsupportedOperationException();
	}

	public void deleteRule(int index) {
		// Always throws in this stub, while a DOM CSSStyleSheet removes the rule at the index.
		throw new UnsupportedOperationException();
	}
}
