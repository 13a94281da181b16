package com.weldevex.php.wysiwyg.web.core.html.schema;

import org.w3c.dom.Element;

/**
 * The attribute values of a schema element as the plain attributes of the document element.
 */
public class HTMLAttributesHandler implements IHTMLElementVirtual {

	/**
	 * Stateless, so one shared instance serves every element.
	 */
	public static final HTMLAttributesHandler INSTANCE = new HTMLAttributesHandler();

	public String getAttributeValue(Element element, String name) {
		// getAttribute gives "" for a missing attribute too; the check makes a missing one read as
		// null.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public boolean hasAttributeValue(Element element, String name) {
		return element.hasAttribute(name);
	}

	public void setAttributeValue(Element element, String name, String value) {
		element.setAttribute(name, value);
	}

	public void removeAttributeValue(Element element, String name) {
		element.removeAttribute(name);
	}
}
