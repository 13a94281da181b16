/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * A style rule: selectors and a block of declarations.
 */
public interface ICSSStyleRule extends ICSSNode {

	ICSSSelectorList getSelectors();
}
