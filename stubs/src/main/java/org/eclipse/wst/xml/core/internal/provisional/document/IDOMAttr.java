/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.w3c.dom.Attr;

/**
 * An attribute of a DOM model, placed in the text.
 */
public interface IDOMAttr extends IDOMNode, Attr {

	/** The offset of the value's text (quotes included), or -1 when it has no value text. */
	int getValueRegionStartOffset();

	/** The value's text as written (quotes included), or null. */
	String getValueRegionText();
}
