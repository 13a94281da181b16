/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * One value of a declaration ("12px", "red", "#ff0000", "rgb(1, 2, 3)"...).
 */
public interface ICSSPrimitiveValue extends ICSSNode, CSSPrimitiveValue, IndexedRegion {

	/** A number without unit. */
	short CSS_INTEGER = 26;

	/** "#" and hex digits. */
	short CSS_HASH = 27;

	String getCSSValueText();
}
