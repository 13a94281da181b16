/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.w3c.dom.Element;

/**
 * An element of a DOM model.
 */
public interface IDOMElement extends IDOMNode, Element {

	/** True for a server-side tag (PHP, JSP) rather than markup. */
	boolean isJSPTag();
}
