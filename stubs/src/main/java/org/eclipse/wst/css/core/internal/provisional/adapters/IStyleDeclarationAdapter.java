/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.adapters;

import org.w3c.dom.css.CSSStyleDeclaration;

/**
 * The declarations of an element's style attribute.
 */
public interface IStyleDeclarationAdapter extends ICSSModelAdapter {

	CSSStyleDeclaration getStyle();
}
