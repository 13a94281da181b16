/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import java.util.Iterator;

/**
 * One selector of a style rule.
 */
public interface ICSSSelector {

	/** The selector's text, e.g. "div.header". */
	String getString();

	/** Iterates the ICSSSelectorItems: simple selectors and the combinators between them. */
	Iterator<?> getIterator();
}
