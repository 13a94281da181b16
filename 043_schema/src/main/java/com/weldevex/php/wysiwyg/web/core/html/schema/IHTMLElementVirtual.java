package com.weldevex.php.wysiwyg.web.core.html.schema;

import org.w3c.dom.Element;

/**
 * Reads and writes the attribute values of a document element as the schema names them.
 */
public interface IHTMLElementVirtual {

	/** The value, or null when the element does not have the attribute. */
	String getAttributeValue(Element element, String name);

	/**
	 * Tells a missing attribute from one whose value is empty.
	 */
	boolean hasAttributeValue(Element element, String name);

	/**
	 * Sets the value, replacing any earlier one.
	 */
	void setAttributeValue(Element element, String name, String value);

	void removeAttributeValue(Element element, String name);
}
