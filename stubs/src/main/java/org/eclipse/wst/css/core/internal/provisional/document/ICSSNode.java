/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * A node of a CSS model (the document, a rule, a declaration, an item, a value).
 */
public interface ICSSNode {

	ICSSNodeList getChildNodes();

	/** The parent, or null for the document. */
	ICSSNode getParentNode();

	ICSSDocument getOwnerDocument();

	short getNodeType();

	boolean hasChildNodes();

	/** The node's text as the document holds it. */
	String getCssText();
}
