/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import java.util.Iterator;

/**
 * The comma-separated selectors of a style rule.
 */
public interface ICSSSelectorList {

	/** Iterates the ICSSSelectors. */
	Iterator<?> getIterator();

	int getLength();

	ICSSSelector getSelector(int index);

	/** The number of selectors that could not be read. */
	int getErrorCount();
}
