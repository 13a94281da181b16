/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * A style rule "selectors { block }"; its child is the block.
 */
public class CSSStyleRuleImpl extends CSSNodeImpl implements ICSSStyleRule {

	/** The selectors of a rule that is not yet in the text. */
	private String pendingSelectors;

	CSSStyleRuleImpl(CSSModelImpl model, int start, int end) {
		super(model, start, end);
	}

	/** A rule not yet in the text; appendRule writes it. */
	CSSStyleRuleImpl(CSSModelImpl model) {
		super(model, 0, 0);
		model.untrack(position);
		pendingSelectors = ""; //$NON-NLS-1$
	}

	/** Gives the rule that appendRule wrote the place of its text. */
	void place(int start, int end) {
		position = model.track(start, end);
		pendingSelectors = null;
	}

	public short getNodeType() {
		return 1;
	}

	public String getCssText() {
		return pendingSelectors != null ? pendingSelectors : super.getCssText();
	}

	public void setCssText(String text) {
		model.replaceAndReread(getStartOffset(), getLength(), text);
	}

	public String getSelectorText() {
		if (pendingSelectors != null) {
			return pendingSelectors;
		}
		String text = getCssText();
		int brace = text.indexOf('{');
		return (brace < 0 ? text : text.substring(0, brace)).trim();
	}

	public void setSelectorText(String selectors) {
		if (pendingSelectors != null) {
			pendingSelectors = selectors;
		} else {
			model.replaceAndReread(getStartOffset(), getCssText().indexOf('{'), selectors + " "); //$NON-NLS-1$
		}
	}

	public ICSSSelectorList getSelectors() {
		return new CSSSelectorListImpl(getSelectorText());
	}

	public CSSStyleDeclaration getStyle() {
		return children.isEmpty() ? null : (CSSStyleDeclaration) children.get(0);
	}

	public short getType() {
		return CSSRule.STYLE_RULE;
	}

	public CSSStyleSheet getParentStyleSheet() {
		return (CSSStyleSheet) parent;
	}

	public CSSRule getParentRule() {
		return null;
	}
}
