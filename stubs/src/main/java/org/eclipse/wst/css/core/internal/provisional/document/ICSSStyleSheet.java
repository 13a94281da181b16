/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * A style sheet: its rules are its children.
 */
public interface ICSSStyleSheet extends ICSSDocument, CSSStyleSheet {

	/** A new style rule, not yet in the sheet. */
	ICSSStyleRule createCSSStyleRule();

	/** Adds the rule at the end of the sheet's text. */
	CSSRule appendRule(CSSRule rule);

	/** Takes the rule out of the sheet's text. */
	CSSRule removeRule(CSSRule rule);
}
