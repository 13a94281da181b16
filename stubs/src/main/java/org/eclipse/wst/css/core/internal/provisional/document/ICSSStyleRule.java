/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.w3c.dom.css.CSSStyleRule;

/**
 * A style rule: selectors and a block of declarations (its child).
 */
public interface ICSSStyleRule extends ICSSNode, CSSStyleRule {

	ICSSSelectorList getSelectors();
}
