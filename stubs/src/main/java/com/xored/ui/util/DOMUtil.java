/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM look-ups.
 */
public class DOMUtil {

	/** The first element of that tag name (any case) in the document, or null. */
	public static Node findElement(Document document, String name) {
		NodeList list = document.getElementsByTagName("*"); //$NON-NLS-1$
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeName().equalsIgnoreCase(name)) {
				return list.item(i);
			}
		}
		return null;
	}
}
