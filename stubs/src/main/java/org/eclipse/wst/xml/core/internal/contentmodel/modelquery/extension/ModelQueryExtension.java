/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel.modelquery.extension;

import org.eclipse.wst.xml.core.internal.contentmodel.CMNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adds to what content assist offers in a document, registered at the extension point
 * org.eclipse.wst.xml.core.modelQueryExtensions for a content type. Bit 1 of includeOptions asks
 * for attributes.
 */
public abstract class ModelQueryExtension {

	public static final String[] EMPTY_STRING_ARRAY = new String[0];
	public static final CMNode[] EMPTY_CMNODE_ARRAY = new CMNode[0];

	public String[] getAttributeValues(Element ownerElement, String namespace, String name) {
		return EMPTY_STRING_ARRAY;
	}

	public String[] getElementValues(Node parentNode, String namespace, String name) {
		return EMPTY_STRING_ARRAY;
	}

	public boolean isApplicableChildElement(Node parentNode, String namespace, String name) {
		return true;
	}

	public CMNode[] getAvailableElementContent(Element parentElement, String namespace, int includeOptions) {
		return EMPTY_CMNODE_ARRAY;
	}
}
